// Stand-in for the IM cloud's sign-in checks, served by the backend stand-in for the IM SDK
// stand-in (com.tencent.imsdk.TIMManager): JSON bodies, answers computed from State.
//   POST /im/login  {identifier, userSig} -> {session}; a newer session kicks the older ones
//   POST /im/logout {session}
//   POST /im/status {session} -> {state: online | kicked | expired | offline}
package stubs.backend;

import com.google.gson.JsonObject;

final class ImApi {

    private ImApi() {
    }

    static void register(BackendServer s) {
        State st = s.state();
        s.route("POST", "/im/login", r -> {
            JsonObject o = BackendServer.ok("登录成功");
            o.addProperty("session", st.imLogin(r.param("identifier"), r.param("userSig")));
            return o;
        });
        s.route("POST", "/im/logout", r -> {
            st.imLogout(r.param("session"));
            return BackendServer.ok("已退出");
        });
        s.route("POST", "/im/status", r -> {
            JsonObject o = BackendServer.ok("查询成功");
            o.addProperty("state", st.imStatus(r.param("session")));
            return o;
        });
    }
}
