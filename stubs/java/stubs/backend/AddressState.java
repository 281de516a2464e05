// Stand-in for the app's backend: the contacts the server keeps between the users of State
// (friends with their remarks, friend applications, labels, invitation SMS), in memory for one
// run. Each method checks its input and throws State.ApiException with the message the screens
// show. Tests call these methods directly to act as another user.
package stubs.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AddressState {

    /** A friend application to its receiver; it stays listed after acceptance until deleted. */
    public static class Apply {
        public int from;
        public int to;
        public String wording;
    }

    private final State st;
    /** uid -> (friend uid -> remark, null when none); a friendship is kept on both sides */
    public final Map<Integer, Map<Integer, String>> friends = new LinkedHashMap<>();
    /** newest first */
    public final List<Apply> applies = new ArrayList<>();
    /** owner uid -> (label name -> member uids) */
    public final Map<Integer, Map<String, Set<Integer>>> labels = new LinkedHashMap<>();
    /** invitations sent by SMS: {inviter uid, phone} */
    public final List<String[]> invites = new ArrayList<>();

    AddressState(State st) {
        this.st = st;
    }

    public State.User user(String identifier) {
        synchronized (st) {
            for (State.User u : st.users.values()) {
                if (u.identifier.equals(identifier)) {
                    return u;
                }
            }
        }
        throw new State.ApiException(State.ERROR, "用户不存在");
    }

    public synchronized Map<Integer, String> friendsOf(int uid) {
        return friends.computeIfAbsent(uid, k -> new LinkedHashMap<>());
    }

    public synchronized boolean isFriend(State.User a, State.User b) {
        return friendsOf(a.uid).containsKey(b.uid);
    }

    /** The registered users among phones, each once. */
    public List<State.User> checkPhoneBook(String token, List<String> phones) {
        st.userByToken(token);
        List<State.User> found = new ArrayList<>();
        for (String phone : phones) {
            State.User u = st.userByPhone(phone);
            if (u != null && !found.contains(u)) {
                found.add(u);
            }
        }
        return found;
    }

    /** Asks the user of phone as a friend, or invites an unregistered phone by SMS; returns the tip. */
    public synchronized String addFriendByPhone(String token, String phone, String wording) {
        State.User me = st.userByToken(token);
        State.User other = phone == null ? null : st.userByPhone(phone);
        if (other != null) {
            ask(token, other.identifier, wording);
            return "好友申请已发送";
        }
        if (phone == null || !phone.matches("\\+?\\d{5,15}")) {
            throw new State.ApiException(State.ERROR, "手机号格式不正确");
        }
        invites.add(new String[]{String.valueOf(me.uid), phone});
        System.out.println("[sms] " + phone + " " + me.username + " 邀请你使用飞鸽视讯");
        return "已发送邀请短信";
    }

    public synchronized Apply ask(String token, String identifier, String wording) {
        State.User me = st.userByToken(token);
        State.User other = user(identifier);
        if (other.uid == me.uid) {
            throw new State.ApiException(State.ERROR, "不能添加自己为好友");
        }
        if (isFriend(me, other)) {
            throw new State.ApiException(State.ERROR, "对方已是你的好友");
        }
        applies.removeIf(a -> a.from == me.uid && a.to == other.uid);
        Apply a = new Apply();
        a.from = me.uid;
        a.to = other.uid;
        a.wording = wording == null || wording.isEmpty() ? "我是" + me.username : wording;
        applies.add(0, a);
        return a;
    }

    /** The applications sent to the token's user, newest first, at most max. */
    public synchronized List<Apply> received(String token, int max) {
        State.User me = st.userByToken(token);
        List<Apply> list = new ArrayList<>();
        for (Apply a : applies) {
            if (a.to == me.uid && list.size() < max) {
                list.add(a);
            }
        }
        return list;
    }

    private Apply applyFrom(State.User me, String identifier) {
        State.User other = user(identifier);
        for (Apply a : applies) {
            if (a.from == other.uid && a.to == me.uid) {
                return a;
            }
        }
        throw new State.ApiException(State.ERROR, "好友申请不存在");
    }

    /** action 2 accepts (both become friends, the application stays listed); any other action refuses it. */
    public synchronized void respond(String token, String identifier, int action) {
        State.User me = st.userByToken(token);
        Apply a = applyFrom(me, identifier);
        if (action != 2) {
            applies.remove(a);
            return;
        }
        friendsOf(me.uid).put(a.from, null);
        friendsOf(a.from).put(me.uid, null);
    }

    public synchronized void deleteApply(String token, String identifier) {
        applies.remove(applyFrom(st.userByToken(token), identifier));
    }

    private State.User friend(State.User me, String identifier) {
        State.User other = user(identifier);
        if (!isFriend(me, other)) {
            throw new State.ApiException(State.ERROR, "对方不是你的好友");
        }
        return other;
    }

    /** Ends the friendship on both sides and takes each out of the other's labels. */
    public synchronized void deleteFriend(String token, String identifier) {
        State.User me = st.userByToken(token);
        State.User other = friend(me, identifier);
        friendsOf(me.uid).remove(other.uid);
        friendsOf(other.uid).remove(me.uid);
        labelsOf(me.uid).values().forEach(m -> m.remove(other.uid));
        labelsOf(other.uid).values().forEach(m -> m.remove(me.uid));
    }

    public synchronized void remark(String token, String identifier, String remark) {
        State.User me = st.userByToken(token);
        friendsOf(me.uid).put(friend(me, identifier).uid, remark == null || remark.isEmpty() ? null : remark);
    }

    // ---- labels ----

    public synchronized Map<String, Set<Integer>> labelsOf(int uid) {
        return labels.computeIfAbsent(uid, k -> new LinkedHashMap<>());
    }

    private static String checkName(String name) {
        String n = name == null ? "" : name.trim();
        if (n.isEmpty()) {
            throw new State.ApiException(State.ERROR, "标签不能为空");
        }
        if (n.length() > 15) {
            throw new State.ApiException(State.ERROR, "标签不能超过15个字");
        }
        return n;
    }

    private Set<Integer> members(State.User me, List<String> identifiers) {
        Set<Integer> set = new LinkedHashSet<>();
        for (String id : identifiers) {
            set.add(friend(me, id).uid);
        }
        return set;
    }

    private Set<Integer> label(State.User me, String name) {
        Set<Integer> m = labelsOf(me.uid).get(name);
        if (m == null) {
            throw new State.ApiException(State.ERROR, "标签不存在");
        }
        return m;
    }

    public synchronized void createLabels(String token, List<String> names, List<String> identifiers) {
        State.User me = st.userByToken(token);
        Set<Integer> m = members(me, identifiers);
        for (String name : names) {
            String n = checkName(name);
            if (labelsOf(me.uid).containsKey(n)) {
                throw new State.ApiException(State.ERROR, "标签已存在");
            }
            labelsOf(me.uid).put(n, new LinkedHashSet<>(m));
        }
    }

    public synchronized void deleteLabels(String token, List<String> names) {
        State.User me = st.userByToken(token);
        for (String name : names) {
            label(me, name);
            labelsOf(me.uid).remove(name);
        }
    }

    /** Renames label name to newName and sets its members. */
    public synchronized void editLabel(String token, String name, String newName, List<String> identifiers) {
        State.User me = st.userByToken(token);
        label(me, name);
        String n = checkName(newName);
        if (!n.equals(name) && labelsOf(me.uid).containsKey(n)) {
            throw new State.ApiException(State.ERROR, "标签已存在");
        }
        Set<Integer> m = members(me, identifiers);
        Map<String, Set<Integer>> renamed = new LinkedHashMap<>();
        labelsOf(me.uid).forEach((k, v) -> renamed.put(k.equals(name) ? n : k, k.equals(name) ? m : v));
        labels.put(me.uid, renamed);
    }

    public synchronized List<State.User> labelMembers(String token, String name) {
        State.User me = st.userByToken(token);
        List<State.User> list = new ArrayList<>();
        for (int uid : label(me, name)) {
            list.add(st.userByUid(String.valueOf(uid)));
        }
        return list;
    }

    /** The names of the token user's labels that hold the friend. */
    public synchronized List<String> friendLabels(String token, String identifier) {
        State.User me = st.userByToken(token);
        State.User other = user(identifier);
        List<String> names = new ArrayList<>();
        labelsOf(me.uid).forEach((k, v) -> {
            if (v.contains(other.uid)) {
                names.add(k);
            }
        });
        return names;
    }

    /** Puts the friend in exactly the labels named, creating the new names. */
    public synchronized void setFriendLabels(String token, String identifier, List<String> names) {
        State.User me = st.userByToken(token);
        State.User other = friend(me, identifier);
        List<String> checked = new ArrayList<>();
        for (String name : names) {
            checked.add(checkName(name));
        }
        labelsOf(me.uid).forEach((k, v) -> v.remove(other.uid));
        for (String n : checked) {
            labelsOf(me.uid).computeIfAbsent(n, k -> new LinkedHashSet<>()).add(other.uid);
        }
    }
}
