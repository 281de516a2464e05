// Stand-in for the IM cloud's messages, kept beside State (Chats.of(state)) for one run: one-to-one
// and group messages and group system notices in order (seq), read marks per user and conversation; groups and their
// members are GroupState's. Users are named by their IM identifier; tests call these methods to act as another
// user.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class Chats {

    public static class Msg {
        public long seq;
        /** "C2C", "Group" or "System" (a group system notice, from "") */
        public String type;
        public String from;
        /** C2C: the receiver; Group: the group id; System: the user it concerns */
        public String to;
        public long time;
        /** {type: Text, text} | {type: Image, path} | {type: Custom, data, desc} | {type: GroupSystem} */
        public JsonArray elems;
    }

    private static final Map<State, Chats> all = new WeakHashMap<>();

    private final State state;
    public final List<Msg> messages = new ArrayList<>();
    /** "identifier type/peer" -> seq read up to; receipts: the same where the reader lets the sender know */
    private final Map<String, Long> read = new HashMap<>();
    private final Map<String, Long> receipts = new HashMap<>();
    /** "identifier type/peer" -> seq up to which the user deleted the conversation */
    private final Map<String, Long> deleted = new HashMap<>();

    private Chats(State state) {
        this.state = state;
    }

    public static synchronized Chats of(State state) {
        return all.computeIfAbsent(state, Chats::new);
    }

    /** A group owned by the first member, with the others in it; returns its id. */
    public String createGroup(String name, List<String> members) {
        return state.group.create(members.get(0), "Private", name, "", 2, members.subList(1, members.size())).id;
    }

    private boolean inGroup(String groupId, String who) {
        GroupState.Group g = state.group.groups.get(groupId);
        return g != null && g.members.containsKey(who);
    }

    /** A picture element comes as {type: Image, name, file: base64} and is kept under im/NAME. */
    public synchronized Msg send(String from, String type, String peer, JsonArray elems) {
        if ("Group".equals(type)) {
            if (!inGroup(peer, from)) {
                throw new State.ApiException(State.ERROR, "你不是该群成员");
            }
            GroupState.Group g = state.group.groups.get(peer);
            if (g.silenceAll && g.members.get(from).role < GroupState.ADMIN) {
                throw new State.ApiException(State.ERROR, "全员禁言中");
            }
        } else if (!"C2C".equals(type) || user(peer) == null) {
            throw new State.ApiException(State.ERROR, "用户不存在");
        }
        if (elems == null || elems.size() == 0) {
            throw new State.ApiException(State.ERROR, "消息不能为空");
        }
        for (JsonElement e : elems) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("file")) {
                byte[] bytes = Base64.getDecoder().decode(o.remove("file").getAsString());
                o.addProperty("path", "/img/im/" + state.storeFile("im", user(from).uid, o.get("name").getAsString(), null, bytes));
            }
        }
        return add(type, from, peer, elems);
    }

    private Msg add(String type, String from, String to, JsonArray elems) {
        Msg m = new Msg();
        m.seq = messages.size() + 1;
        m.type = type;
        m.from = from;
        m.to = to;
        m.time = System.currentTimeMillis() / 1000;
        m.elems = elems;
        messages.add(m);
        return m;
    }

    /** A group system notice to each user whom a group event concerns. */
    synchronized void notice(List<String> whom) {
        for (String who : whom) {
            JsonObject e = new JsonObject();
            e.addProperty("type", "GroupSystem");
            JsonArray elems = new JsonArray();
            elems.add(e);
            add("System", "", who, elems);
        }
    }

    public synchronized void read(String who, String type, String peer, boolean receipt) {
        read.put(who + " " + type + "/" + peer, (long) messages.size());
        if (receipt) {
            receipts.put(who + " " + type + "/" + peer, (long) messages.size());
        }
    }

    public synchronized int unread(String who, String type, String peer) {
        Long mark = read.get(who + " " + type + "/" + peer);
        int n = 0;
        for (Msg m : messages) {
            if (sees(m, who) && m.type.equals(type) && peer(m, who).equals(peer) && !m.from.equals(who) && m.seq > (mark == null ? 0 : mark)) {
                n++;
            }
        }
        return n;
    }

    /** who deletes the conversation from his list; a newer message brings it back. */
    public synchronized void delete(String who, String type, String peer) {
        deleted.put(who + " " + type + "/" + peer, (long) messages.size());
    }

    /** Messages after seq after that others sent to who (none when after < 0), and who's conversations but the System one. */
    synchronized JsonObject sync(String who, long after) {
        JsonArray msgs = new JsonArray();
        Map<String, Msg> last = new LinkedHashMap<>();
        for (Msg m : messages) {
            if (sees(m, who)) {
                last.put(m.type + "/" + peer(m, who), m);
                if (after >= 0 && m.seq > after && !m.from.equals(who)) {
                    msgs.add(json(m, who));
                }
            }
        }
        JsonArray conversations = new JsonArray();
        for (Msg m : last.values()) {
            Long mark = deleted.get(who + " " + m.type + "/" + peer(m, who));
            if (mark != null && m.seq <= mark || m.type.equals("System")) {
                continue;
            }
            JsonObject c = new JsonObject();
            c.addProperty("name", name(m.type, peer(m, who)));
            c.addProperty("unread", unread(who, m.type, peer(m, who)));
            c.add("last", json(m, who));
            conversations.add(c);
        }
        JsonObject o = BackendServer.ok("同步成功");
        o.addProperty("seq", messages.size());
        o.add("messages", msgs);
        o.add("conversations", conversations);
        return o;
    }

    /** Up to count messages of the conversation before seq before (0: the newest), oldest first. */
    synchronized JsonObject history(String who, String type, String peer, int count, long before) {
        JsonArray msgs = new JsonArray();
        for (int i = messages.size() - 1; i >= 0 && msgs.size() < count; i--) {
            Msg m = messages.get(i);
            if ((before <= 0 || m.seq < before) && sees(m, who) && m.type.equals(type) && peer(m, who).equals(peer)) {
                msgs.add(json(m, who));
            }
        }
        JsonArray oldestFirst = new JsonArray();
        for (int i = msgs.size() - 1; i >= 0; i--) {
            oldestFirst.add(msgs.get(i));
        }
        JsonObject o = BackendServer.ok("获取成功");
        o.addProperty("name", name(type, peer));
        o.add("messages", oldestFirst);
        return o;
    }

    /** The message as who sees it. */
    synchronized JsonObject json(Msg m, String who) {
        JsonObject o = new JsonObject();
        o.addProperty("id", "m" + m.seq);
        o.addProperty("seq", m.seq);
        o.addProperty("type", m.type);
        o.addProperty("peer", peer(m, who));
        o.addProperty("sender", m.from);
        o.addProperty("nick", name("C2C", m.from));
        o.addProperty("time", m.time);
        o.addProperty("self", m.from.equals(who));
        Long receipt = receipts.get(m.to + " C2C/" + m.from);
        o.addProperty("peerRead", m.type.equals("C2C") && m.from.equals(who) && receipt != null && receipt >= m.seq);
        o.add("elems", m.elems);
        return o;
    }

    private boolean sees(Msg m, String who) {
        return m.type.equals("Group") ? inGroup(m.to, who) : m.from.equals(who) || m.to.equals(who);
    }

    private String peer(Msg m, String who) {
        return m.type.equals("Group") || m.from.equals(who) ? m.to : m.from;
    }

    /** The user's nickname or the group's name. */
    private String name(String type, String peer) {
        if (type.equals("Group")) {
            return state.group.groups.get(peer).name;
        }
        State.User u = user(peer);
        return u == null ? peer : u.username;
    }

    private State.User user(String identifier) {
        synchronized (state) {
            for (State.User u : state.users.values()) {
                if (u.identifier.equals(identifier)) {
                    return u;
                }
            }
            return null;
        }
    }
}
