// Stand-in for the app's backend: the contacts paths (AddressService, BASE_URL path /api/im/v1/)
// that the contacts screens use, and the IM friendship calls of the IM SDK stand-in
// (com.tencent.imsdk.TIMFriendshipManager), each answer computed from AddressState. Field names
// follow the app's beans FriendListBean, NewApplyBean, FriendInfoBean, ContactBean,
// FriendContactBean (AddressList), LabelListBean, LabelFriendListBean and CommonLabelListBean.
//   POST /im/friend/list {session} -> {friends: [{identifier, nick, face, phone, uid}]}
//   POST /im/profile/get {session, identifiers} -> {profiles: [{identifier, nick, face}]}
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class AddressApi {

    private AddressApi() {
    }

    static void register(BackendServer s) {
        State st = s.state();
        AddressState as = st.address;
        String api = "/api/im/v1/";
        s.route("POST", api + "checkPhoneBook", r -> {
            JsonObject o = BackendServer.ok("查询成功");
            o.add("list", users(st, as.checkPhoneBook(r.header("token"), list(r.param("phoneList")))));
            return o;
        });
        s.route("POST", api + "addFriendByPhone", r ->
                BackendServer.ok(as.addFriendByPhone(r.header("token"), r.param("phone"), r.param("wording"))));
        s.route("POST", api + "sns/friend/add", r -> {
            as.ask(r.header("token"), r.param("toAccount"), r.param("wording"));
            return BackendServer.ok("好友申请已发送");
        });
        s.route("POST", api + "profile/get/base", r -> {
            State.User me = st.userByToken(r.header("token"));
            String account = r.param("toAccount");
            State.User u = account != null && !account.isEmpty() ? as.user(account) : st.userByUid(r.param("uid"));
            JsonObject data = UserApi.user(st, u);
            data.addProperty("uid", String.valueOf(u.uid));
            data.addProperty("identifier", u.identifier);
            data.addProperty("nick", u.username);
            data.addProperty("image", u.head);
            data.addProperty("isFriend", as.isFriend(me, u));
            JsonObject o = BackendServer.ok("获取成功");
            o.add("data", data);
            return o;
        });
        s.route("POST", api + "searchFrogUser", r -> {
            st.userByToken(r.header("token"));
            String text = r.param("searchText") == null ? "" : r.param("searchText").trim();
            if (text.isEmpty()) {
                throw new State.ApiException(State.ERROR, "请输入飞鸽号或手机号");
            }
            List<State.User> found = new ArrayList<>();
            synchronized (st) {
                for (State.User u : st.users.values()) {
                    if (u.phone.equals(text) || text.equals(u.flydoveno) || u.username != null && u.username.contains(text)) {
                        found.add(u);
                    }
                }
            }
            JsonObject o = BackendServer.ok("查询成功");
            o.add("list", users(st, found));
            return o;
        });
        s.route("POST", api + "sns/friend/response", r -> {
            as.respond(r.header("token"), r.param("toAccount"), Integer.parseInt(r.param("action")));
            return BackendServer.ok("操作成功");
        });
        s.route("POST", api + "sns/pendency/get/in", r -> {
            JsonArray items = new JsonArray();
            for (AddressState.Apply a : as.received(r.header("token"), Integer.parseInt(r.param("maxLimited")))) {
                State.User from = st.userByUid(String.valueOf(a.from));
                JsonObject item = new JsonObject();
                item.addProperty("toAccount", from.identifier);
                item.addProperty("nick", from.username);
                item.addProperty("addWording", a.wording);
                items.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("pendencyItem", items);
            JsonObject o = BackendServer.ok("获取成功");
            o.add("data", data);
            return o;
        });
        s.route("POST", api + "sns/pendency/delete/in", r -> {
            as.deleteApply(r.header("token"), r.param("toAccount"));
            return BackendServer.ok("删除成功");
        });
        s.route("POST", api + "isFriend", r -> {
            State.User me = st.userByToken(r.header("token"));
            String account = r.param("toAccount");
            if (account == null || !as.isFriend(me, as.user(account))) {
                throw new State.ApiException(State.ERROR, "对方不是你的好友");
            }
            return BackendServer.ok("是好友");
        });
        s.route("POST", api + "sns/friend/all", r -> {
            State.User me = st.userByToken(r.header("token"));
            List<Map.Entry<Integer, String>> all = new ArrayList<>(as.friendsOf(me.uid).entrySet());
            int start = Math.min(Integer.parseInt(r.param("startIndex")), all.size());
            int end = Math.min(start + Integer.parseInt(r.param("getCount")), all.size());
            JsonArray list = new JsonArray();
            for (Map.Entry<Integer, String> e : all.subList(start, end)) {
                State.User u = st.userByUid(String.valueOf(e.getKey()));
                JsonObject item = new JsonObject();
                item.addProperty("identifier", u.identifier);
                item.addProperty("uid", String.valueOf(u.uid));
                item.addProperty("nick", u.username);
                item.addProperty("remark", e.getValue());
                item.addProperty("phone", u.phone);
                item.addProperty("image", u.head);
                list.add(item);
            }
            JsonObject page = new JsonObject();
            page.addProperty("friendNum", all.size());
            page.add("list", list);
            JsonObject o = BackendServer.ok("获取成功");
            o.add("page", page);
            return o;
        });
        s.route("POST", api + "sns/friend/delete", r -> {
            as.deleteFriend(r.header("token"), r.param("toAccount"));
            return BackendServer.ok("删除成功");
        });
        s.route("POST", api + "sns/friend/edit/remark", r -> {
            as.remark(r.header("token"), r.param("toAccount"), r.param("remark"));
            return BackendServer.ok("设置成功");
        });
        s.route("POST", api + "friend/group/friend", r -> {
            JsonArray list = new JsonArray();
            for (State.User u : as.labelMembers(r.header("token"), r.param("groupName"))) {
                JsonObject item = UserApi.user(st, u);
                item.addProperty("account", u.identifier);
                item.addProperty("identifier", u.identifier);
                list.add(item);
            }
            JsonObject o = BackendServer.ok("获取成功");
            o.add("list", list);
            return o;
        });
        s.route("POST", api + "friend/label/list", r -> {
            State.User me = st.userByToken(r.header("token"));
            JsonArray list = new JsonArray();
            for (Map.Entry<String, Set<Integer>> e : as.labelsOf(me.uid).entrySet()) {
                if (!"1".equals(r.param("model"))) {
                    list.add(e.getKey());
                    continue;
                }
                List<String> uids = new ArrayList<>(), phones = new ArrayList<>(), ids = new ArrayList<>(), nicks = new ArrayList<>();
                for (int uid : e.getValue()) {
                    State.User u = st.userByUid(String.valueOf(uid));
                    uids.add(String.valueOf(uid));
                    phones.add(u.phone);
                    ids.add(u.identifier);
                    nicks.add(u.username);
                }
                JsonObject item = new JsonObject();
                item.addProperty("groupName", e.getKey());
                item.addProperty("countNum", uids.size());
                item.addProperty("uids", uids.isEmpty() ? null : String.join(",", uids));
                item.addProperty("phones", phones.isEmpty() ? null : String.join(",", phones));
                item.addProperty("identifiers", ids.isEmpty() ? null : String.join(",", ids));
                item.addProperty("nickNames", nicks.isEmpty() ? null : String.join(",", nicks));
                list.add(item);
            }
            JsonObject o = BackendServer.ok("获取成功");
            o.add("list", list);
            return o;
        });
        s.route("POST", api + "friend/label/create", r -> {
            as.createLabels(r.header("token"), list(r.param("groupNameList")), list(r.param("identifierList")));
            return BackendServer.ok("创建成功");
        });
        s.route("POST", api + "friend/label/delete", r -> {
            as.deleteLabels(r.header("token"), list(r.param("groupNameList")));
            return BackendServer.ok("删除成功");
        });
        s.route("POST", api + "friend/label/edit", r -> {
            as.editLabel(r.header("token"), r.param("groupName"), r.param("groupNameNew"), list(r.param("identifierList")));
            return BackendServer.ok("修改成功");
        });
        s.route("POST", api + "friend/group/edit", r -> {
            as.setFriendLabels(r.header("token"), r.param("identifier"), list(r.param("groupNameList")));
            return BackendServer.ok("修改成功");
        });
        s.route("POST", api + "friend/group/list", r -> {
            JsonObject o = BackendServer.ok("获取成功");
            o.add("list", new Gson().toJsonTree(as.friendLabels(r.header("token"), r.param("identifier"))));
            return o;
        });
        s.route("POST", "/im/friend/list", r -> {
            State.User me = as.user(imUser(st, r.param("session")));
            JsonArray list = new JsonArray();
            for (int uid : as.friendsOf(me.uid).keySet()) {
                list.add(profile(st.userByUid(String.valueOf(uid))));
            }
            JsonObject o = BackendServer.ok("获取成功");
            o.add("friends", list);
            return o;
        });
        s.route("POST", "/im/profile/get", r -> {
            imUser(st, r.param("session"));
            JsonArray list = new JsonArray();
            for (String id : list(r.param("identifiers"))) {
                list.add(profile(as.user(id)));
            }
            JsonObject o = BackendServer.ok("获取成功");
            o.add("profiles", list);
            return o;
        });
    }

    /** A JSON array of strings sent as one field; missing gives an empty list. */
    private static List<String> list(String json) {
        return json == null ? new ArrayList<>() : Arrays.asList(new Gson().fromJson(json, String[].class));
    }

    /** The fields of the app's AddressList. */
    private static JsonArray users(State st, List<State.User> users) {
        JsonArray list = new JsonArray();
        for (State.User u : users) {
            JsonObject item = UserApi.user(st, u);
            item.addProperty("identifier", u.identifier);
            list.add(item);
        }
        return list;
    }

    private static JsonObject profile(State.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("identifier", u.identifier);
        o.addProperty("nick", u.username);
        o.addProperty("face", u.head);
        o.addProperty("phone", u.phone);
        o.addProperty("uid", String.valueOf(u.uid));
        return o;
    }

    /** The identifier of an online IM session. */
    private static String imUser(State st, String session) {
        synchronized (st) {
            if (!"online".equals(st.imStatus(session))) {
                throw new State.ApiException(State.ERROR, "IM 未登录");
            }
            return st.imSessions.get(session).identifier;
        }
    }
}
