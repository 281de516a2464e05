// Stand-in for the IM cloud's messaging, served by the backend stand-in for the IM SDK stand-in
// (com.tencent.imsdk): JSON bodies with the IM session of /im/login, answers computed from Chats.
//   POST /im/send    {session, type, peer, elems}          -> {msg}
//   POST /im/sync    {session, after}                      -> {seq, messages, conversations}
//   POST /im/history {session, type, peer, count, before}  -> {name, messages}
//   POST /im/read    {session, type, peer, receipt}
//   POST /im/delete  {session, type, peer}
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class MessageApi {

    private MessageApi() {
    }

    static void register(BackendServer s) {
        State st = s.state();
        Chats chats = Chats.of(st);
        s.route("POST", "/im/send", r -> {
            String who = who(st, r);
            JsonArray elems = new Gson().fromJson(r.param("elems"), JsonArray.class);
            JsonObject o = BackendServer.ok("发送成功");
            o.add("msg", chats.json(chats.send(who, r.param("type"), r.param("peer"), elems), who));
            return o;
        });
        s.route("POST", "/im/sync", r -> chats.sync(who(st, r), Long.parseLong(r.param("after"))));
        s.route("POST", "/im/history", r -> chats.history(who(st, r), r.param("type"), r.param("peer"),
                Integer.parseInt(r.param("count")), Long.parseLong(r.param("before"))));
        s.route("POST", "/im/read", r -> {
            chats.read(who(st, r), r.param("type"), r.param("peer"), Boolean.parseBoolean(r.param("receipt")));
            return BackendServer.ok("已读");
        });
        s.route("POST", "/im/delete", r -> {
            chats.delete(who(st, r), r.param("type"), r.param("peer"));
            return BackendServer.ok("已删除");
        });
    }

    /** The identifier signed in with the request's IM session. */
    private static String who(State st, BackendServer.Request r) {
        synchronized (st) {
            State.ImSession s = r.param("session") == null ? null : st.imSessions.get(r.param("session"));
            if (s == null || s.kicked) {
                throw new State.ApiException(State.ERROR, "IM 未登录");
            }
            return s.identifier;
        }
    }
}
