// Stand-in for the IM cloud's groups, kept by the backend stand-in for the IM SDK stand-in
// (com.tencent.imsdk.ext.group.TIMGroupManagerExt) and the app's REST paths (group search, IM
// agent): members with their roles and group nicknames, name, notice, face and options, in memory
// for one run (the group's messages and the notices of its events are Chats'). Users are named by identifier. Each method checks its
// input and throws State.ApiException with the message the screens show; tests call these methods
// directly to act as another member.
package stubs.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GroupState {

    public static final int MEMBER = 200;
    public static final int ADMIN = 300;
    public static final int OWNER = 400;

    public static class Member {
        public int role = MEMBER;
        public String nameCard = "";
        public long joinTime = System.currentTimeMillis() / 1000;
    }

    public static class Group {
        public String id;
        public String name;
        public String type;
        public String notice = "";
        public String face = "";
        /** 2: anyone may join by applying; other values: no one may */
        public int addOption;
        public boolean silenceAll;
        /** group custom fields, e.g. "Tag_GP_AddRole": "1" members may see each other's info, "2" only as friends */
        public final Map<String, String> custom = new LinkedHashMap<>();
        /** identifier -> member, in joining order */
        public final Map<String, Member> members = new LinkedHashMap<>();
        /** {sender identifier, data} */

        public String owner() {
            for (Map.Entry<String, Member> e : members.entrySet()) {
                if (e.getValue().role == OWNER) {
                    return e.getKey();
                }
            }
            return null;
        }
    }

    private final State st;
    private int nextId = 1;
    public final Map<String, Group> groups = new LinkedHashMap<>();

    GroupState(State st) {
        this.st = st;
    }

    public synchronized Group group(String id) {
        Group g = id == null ? null : groups.get(id);
        if (g == null) {
            throw new State.ApiException(State.ERROR, "群组不存在");
        }
        return g;
    }

    private Member member(Group g, String identifier) {
        Member m = g.members.get(identifier);
        if (m == null) {
            throw new State.ApiException(State.ERROR, "不是群成员");
        }
        return m;
    }

    private Member role(Group g, String identifier, int least) {
        Member m = member(g, identifier);
        if (m.role < least) {
            throw new State.ApiException(State.ERROR, "没有权限");
        }
        return m;
    }

    /** A new group owned by owner with the others as members; returns it. */
    public synchronized Group create(String owner, String type, String name, String notice, int addOption, List<String> others) {
        st.address.user(owner);
        Group g = new Group();
        g.id = "@TGS#" + (nextId++);
        g.type = type;
        g.name = name == null || name.trim().isEmpty() ? "群聊" : name;
        g.notice = notice == null ? "" : notice;
        g.addOption = addOption;
        g.custom.put("Tag_GP_AddRole", "1");
        g.members.put(owner, new Member());
        g.members.get(owner).role = OWNER;
        add(g, others);
        groups.put(g.id, g);
        Chats.of(st).notice(new ArrayList<>(g.members.keySet()));
        return g;
    }

    private void add(Group g, List<String> identifiers) {
        for (String id : identifiers) {
            st.address.user(id);
            g.members.putIfAbsent(id, new Member());
        }
    }

    public synchronized List<Group> groupsOf(String identifier) {
        List<Group> list = new ArrayList<>();
        for (Group g : groups.values()) {
            if (g.members.containsKey(identifier)) {
                list.add(g);
            }
        }
        return list;
    }

    /** The members of a group, as one of them sees them. */
    public synchronized Map<String, Member> members(String identifier, String groupId) {
        Group g = group(groupId);
        member(g, identifier);
        return new LinkedHashMap<>(g.members);
    }

    /** Groups whose id or name holds the text. */
    public synchronized List<Group> search(String text) {
        List<Group> list = new ArrayList<>();
        for (Group g : groups.values()) {
            if (text != null && !text.isEmpty() && (g.id.contains(text) || g.name.contains(text))) {
                list.add(g);
            }
        }
        return list;
    }

    public synchronized void apply(String identifier, String groupId) {
        Group g = group(groupId);
        if (g.members.containsKey(identifier)) {
            throw new State.ApiException(State.ERROR, "已是群成员");
        }
        if (g.addOption != 2) {
            throw new State.ApiException(State.ERROR, "该群不允许申请加入");
        }
        add(g, List.of(identifier));
    }

    /** A member brings others in. */
    public synchronized void invite(String identifier, String groupId, List<String> others) {
        Group g = group(groupId);
        member(g, identifier);
        add(g, others);
        Chats.of(st).notice(others);
    }

    /** The owner removes anyone else; an admin removes plain members. */
    public synchronized void remove(String identifier, String groupId, List<String> others) {
        Group g = group(groupId);
        Member me = role(g, identifier, ADMIN);
        for (String id : others) {
            if (id.equals(identifier) || member(g, id).role >= me.role) {
                throw new State.ApiException(State.ERROR, "没有权限");
            }
        }
        others.forEach(g.members::remove);
    }

    /** field: name, notice, face (any member), silenceAll or a custom field (owner or admin). */
    public synchronized void modify(String identifier, String groupId, String field, String value) {
        Group g = group(groupId);
        switch (field) {
            case "name":
                member(g, identifier);
                if (value == null || value.trim().isEmpty()) {
                    throw new State.ApiException(State.ERROR, "群名称不能为空");
                }
                g.name = value;
                break;
            case "notice":
                member(g, identifier);
                g.notice = value;
                break;
            case "face":
                member(g, identifier);
                g.face = value;
                break;
            case "silenceAll":
                role(g, identifier, ADMIN);
                g.silenceAll = Boolean.parseBoolean(value);
                break;
            default:
                role(g, identifier, ADMIN);
                g.custom.put(field, value);
        }
    }

    public synchronized void nameCard(String identifier, String groupId, String nameCard) {
        member(group(groupId), identifier).nameCard = nameCard;
    }

    /** The owner makes a member an admin or a plain member again. */
    public synchronized void setAdmin(String identifier, String groupId, String other, boolean admin) {
        Group g = group(groupId);
        role(g, identifier, OWNER);
        Member m = member(g, other);
        if (m.role == OWNER) {
            throw new State.ApiException(State.ERROR, "没有权限");
        }
        m.role = admin ? ADMIN : MEMBER;
    }

    /** The owner hands the group to another member and stays as a plain member. */
    public synchronized void transfer(String identifier, String groupId, String other) {
        Group g = group(groupId);
        Member me = role(g, identifier, OWNER);
        Member m = member(g, other);
        if (m == me) {
            throw new State.ApiException(State.ERROR, "已是群主");
        }
        me.role = MEMBER;
        m.role = OWNER;
    }
}
