// Stand-in for the app's backend: the user-center paths (LoginService, BASE_URL path /service/),
// each answer computed from State. Field names follow the app's beans TokenResponse (token,
// firstRegiset), LoginResponse (user: UserBean) and UserSign (identifier, userSig).
// It also serves the upgrade SDK stand-in (com.tencent.bugly.beta.Beta), JSON body:
//   POST /upgrade/latest {type} -> {version}: the newest published client of that type
package stubs.backend;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

final class UserApi {

    private UserApi() {
    }

    static void register(BackendServer s) {
        State st = s.state();
        String api = "/service/api/";
        s.route("POST", api + "login", r ->
                token(st, st.login(r.param("phone"), r.param("password"), r.param("deviceToken")), "登录成功"));
        s.route("POST", api + "login/logout", r -> {
            st.logout(r.header("token"));
            return BackendServer.ok("退出成功");
        });
        s.route("GET", api + "login/smsCode/{phone}", r -> {
            st.sendSmsCode(r.param("phone"));
            return BackendServer.ok("验证码已发送");
        });
        s.route("POST", api + "login/codeLogin", r ->
                token(st, st.codeLogin(r.param("phone"), r.param("code"), r.param("deviceToken")), "登录成功"));
        s.route("POST", api + "user/loginInfo/create", r -> {
            st.addLoginInfo(r.header("token"), r.param("divisionCode"), r.param("model"), r.param("type"));
            return BackendServer.ok("记录成功");
        });
        s.route("POST", api + "login/changePassword", r -> {
            st.setPassword(r.header("token"), r.param("uid"), r.param("password"));
            return BackendServer.ok("密码设置成功");
        });
        s.route("POST", api + "user/info", r -> {
            State.User u = st.userByToken(r.header("token"));
            JsonObject o = BackendServer.ok("获取成功");
            o.add("user", user(st, u));
            return o;
        });
        s.route("POST", api + "user/update/img", r -> {
            st.userByToken(r.header("token"));
            BackendServer.Part file = r.part("file");
            if (file == null || file.bytes.length == 0) {
                throw new State.ApiException(State.ERROR, "请选择图片");
            }
            JsonObject o = BackendServer.ok("上传成功");
            o.addProperty("img", st.setHead(r.header("token"), file.filename, file.contentType, file.bytes));
            return o;
        });
        s.route("POST", api + "user/updateUserInfo", r -> {
            st.updateInfo(r.header("token"), r.param("uid"), r.param("username"), r.param("signature"), r.param("sex"));
            return BackendServer.ok("修改成功");
        });
        s.route("POST", api + "user/upload/imGroup/img", r -> {
            State.User u = st.userByToken(r.header("token"));
            BackendServer.Part file = r.part("file");
            if (file == null || file.bytes.length == 0) {
                throw new State.ApiException(State.ERROR, "请选择图片");
            }
            JsonObject o = BackendServer.ok("上传成功");
            o.addProperty("img", st.storeFile("imGroup", u.uid, file.filename, file.contentType, file.bytes));
            return o;
        });
        s.route("POST", api + "im/v1/getUserSig", r -> {
            State.User u = st.userByToken(r.header("token"));
            JsonObject o = BackendServer.ok("获取成功");
            o.addProperty("identifier", u.identifier);
            o.addProperty("userSig", st.userSig(r.header("token")));
            return o;
        });
        s.route("POST", api + "im/v1/getIdentifier", r -> {
            st.userByToken(r.header("token"));
            JsonObject o = BackendServer.ok("获取成功");
            o.addProperty("identifier", st.userByUid(r.param("uid")).identifier);
            return o;
        });
        s.route("POST", api + "free/jugeClientVersion", r -> {
            String newer = st.newerVersion(r.param("versionCode"), Integer.parseInt(r.param("type")));
            if (newer != null) {
                throw new State.ApiException(State.ERROR, "发现新版本" + newer + "，请更新");
            }
            return BackendServer.ok("当前已经是最新版本");
        });
        s.route("POST", "/upgrade/latest", r -> {
            JsonObject o = BackendServer.ok("获取成功");
            o.addProperty("version", st.clientVersions.get(Integer.parseInt(r.param("type"))));
            return o;
        });
        s.route("POST", api + "user/updatePassword", r -> {
            st.changePassword(r.header("token"), r.param("npassword"), r.param("password"));
            return BackendServer.ok("密码修改成功");
        });
        s.route("POST", api + "feedback/add", r -> {
            Map<String, State.StoredFile> images = new LinkedHashMap<>();
            for (BackendServer.Part p : r.files()) {
                images.put(p.filename, new State.StoredFile(p.contentType, p.bytes));
            }
            st.addFeedback(r.header("token"), r.param("uid"), r.param("content"), images);
            return BackendServer.ok("提交成功");
        });
    }

    private static JsonObject token(State st, String token, String msg) {
        JsonObject o = BackendServer.ok(msg);
        o.addProperty("token", token);
        o.addProperty("firstRegiset", st.userByToken(token).firstRegister ? 1 : 0);
        return o;
    }

    /** The fields of the app's UserBean. */
    static JsonObject user(State st, State.User u) {
        synchronized (st) {
            JsonObject o = new JsonObject();
            o.addProperty("uid", u.uid);
            o.addProperty("username", u.username);
            o.addProperty("phone", u.phone);
            o.addProperty("sex", u.sex);
            o.addProperty("head", u.head);
            o.addProperty("signature", u.signature);
            o.addProperty("flydoveno", u.flydoveno);
            return o;
        }
    }
}
