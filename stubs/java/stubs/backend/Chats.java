// Stand-in for the IM cloud's messages, kept beside State (Chats.of(state)) for one run: one-to-one
// and group messages in order (seq), read marks per user and conversation, and groups with their
// member lists. Users are named by their IM identifier; tests call these methods to act as another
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
        /** "C2C" or "Group" */
        public String type;
        public String from;
        /** C2C: the receiver; Group: the group id */
        public String to;
        public long time;
        /** {type: Text, text} | {type: Image, path} | {type: Custom, data, desc} */
        public JsonArray elems;
    }

    public static class Group {
        public String name;
        public final List<String> members = new ArrayList<>();
    }

    private static final Map<State, Chats> all = new WeakHashMap<>();

    private final State state;
    public final List<Msg> messages = new ArrayList<>();
    /** group id -> group */
    public final Map<String, Group> groups = new LinkedHashMap<>();
    /** "identifier type/peer" -> seq read up to; receipts: the same where the reader lets the sender know */
    private final Map<String, Long> read = new HashMap<>();
    private final Map<String, Long> receipts = new HashMap<>();

    private Chats(State state) {
        this.state = state;
    }

    public static synchronized Chats of(State state) {
        return all.computeIfAbsent(state, Chats::new);
    }

    public synchronized String createGroup(String name, List<String> members) {
        Group g = new Group();
        g.name = name;
        g.members.addAll(members);
        String id = "g" + (groups.size() + 1);
        groups.put(id, g);
        return id;
    }

    /** A picture element comes as {type: Image, name, file: base64} and is kept under im/NAME. */
    public synchronized Msg send(String from, String type, String peer, JsonArray elems) {
        if ("Group".equals(type)) {
            if (!groups.containsKey(peer) || !groups.get(peer).members.contains(from)) {
                throw new State.ApiException(State.ERROR, "你不是该群成员");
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
        Msg m = new Msg();
        m.seq = messages.size() + 1;
        m.type = type;
        m.from = from;
        m.to = peer;
        m.time = System.currentTimeMillis() / 1000;
        m.elems = elems;
        messages.add(m);
        return m;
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

    /** Messages after seq after that others sent to who (none when after < 0), and who's conversations. */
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
        return m.type.equals("Group") ? groups.get(m.to).members.contains(who) : m.from.equals(who) || m.to.equals(who);
    }

    private String peer(Msg m, String who) {
        return m.type.equals("Group") || m.from.equals(who) ? m.to : m.from;
    }

    /** The user's nickname or the group's name. */
    private String name(String type, String peer) {
        if (type.equals("Group")) {
            return groups.get(peer).name;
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
