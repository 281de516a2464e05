// Stand-in for the app's backend: the address-book path (AddressService, BASE_URL path /) that the
// meetings' phone picker uses. checkPhoneBook answers, from State's users, which of the numbers
// sent belong to registered users, with the fields of the app's AddressList.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class AddressApi {

    private AddressApi() {
    }

    static void register(BackendServer s) {
        State st = s.state();
        s.route("POST", "/api/im/v1/checkPhoneBook", r -> {
            st.userByToken(r.header("token"));
            JsonArray list = new JsonArray();
            for (JsonElement phone : new JsonParser().parse(r.param("phoneList")).getAsJsonArray()) {
                State.User u = st.userByPhone(phone.getAsString());
                if (u != null) {
                    JsonObject o = new JsonObject();
                    o.addProperty("uid", u.uid);
                    o.addProperty("identifier", u.identifier);
                    o.addProperty("username", u.username);
                    o.addProperty("phone", u.phone);
                    o.addProperty("head", u.head);
                    list.add(o);
                }
            }
            JsonObject o = BackendServer.ok("获取成功");
            o.add("list", list);
            return o;
        });
    }
}
