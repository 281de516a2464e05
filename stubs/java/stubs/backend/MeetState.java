// Stand-in for the app's backend: the meetings part of what the server knows, in memory for one
// run. Rooms are a small pool of free rooms; exclusive rooms are bought on the maker's web page,
// which is billing and is not here, so no user owns one. Each room holds the meeting running in it
// as the meeting SDK stand-in sees it (members, lock) and what the app records about it: sessions
// with their join logs and invitations, open and join histories, feedback.
// Tests and the meeting SDK stand-in's routes call these methods directly, e.g. to act as a user.
package stubs.backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Predicate;

public class MeetState {

    /** Error codes of a join, besides State.ERROR. */
    public static final int NOT_STARTED = 2;
    public static final int FULL = 3;
    public static final int LOCKED = 4;
    public static final int WRONG_PASSWORD = 5;

    private static final Map<State, MeetState> all = new WeakHashMap<>();

    public static class Room {
        public final int id;
        /** the meeting number the meeting SDK knows */
        public final int zoomid;
        /** the 参会ID users type */
        public final String zoomtab;
        public final String zoomname;
        public int meetingcapacity;
        /** 2: a free room of the pool; 1: an exclusive room of owner until endat */
        public int isvipzoom = 2;
        public int owner;
        public String endat;
        /** 0: free; 1: opened for a meeting by currentuid, with topic localname and password */
        public int meetstatus;
        public int currentuid;
        public String localname;
        public String password;
        public boolean locked;
        /** uids in the running meeting; none: the meeting has not started or is over */
        public final List<String> members = new ArrayList<>();

        public Room(int id, String zoomname, int meetingcapacity) {
            this.id = id;
            this.zoomid = 81000000 + id;
            this.zoomtab = String.valueOf(1000 + id);
            this.zoomname = zoomname;
            this.meetingcapacity = meetingcapacity;
        }

        public boolean expired() {
            try {
                return endat != null && new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(endat).getTime() < System.currentTimeMillis();
            } catch (ParseException e) {
                return true;
            }
        }
    }

    /** One meeting opened in a room. */
    public static class Session {
        public final Room room;
        public final String topic;
        public final int host;
        public final long start = System.currentTimeMillis();
        public long end;
        /** uid -> username as written to the join log */
        public final Map<Integer, String> joinLog = new LinkedHashMap<>();
        public final List<String> invites = new ArrayList<>();

        Session(Room room, String topic, int host) {
            this.room = room;
            this.topic = topic;
            this.host = host;
        }
    }

    /** A line of a user's open or join history. */
    public static class Record {
        public final int uid;
        public final String topic;
        public final String createDate = format(System.currentTimeMillis());

        public Record(int uid, String topic) {
            this.uid = uid;
            this.topic = topic;
        }
    }

    public static class Feedback {
        public int uid;
        public int zoomid;
        public String message;
    }

    private final State st;
    public final List<Room> rooms = new ArrayList<>();
    public final List<Session> sessions = new ArrayList<>();
    public final List<Record> opened = new ArrayList<>();
    public final List<Record> joined = new ArrayList<>();
    public final List<Feedback> feedbacks = new ArrayList<>();

    private MeetState(State st) {
        this.st = st;
        for (int i = 1; i <= 3; i++) {
            rooms.add(new Room(i, "免费会议室" + i, 10));
        }
    }

    /** The meetings part of st. */
    public static MeetState of(State st) {
        synchronized (all) {
            return all.computeIfAbsent(st, MeetState::new);
        }
    }

    static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time);
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            throw new State.ApiException(State.ERROR, "会议不存在");
        }
    }

    private Room find(Predicate<Room> match, String msg) {
        synchronized (st) {
            for (Room r : rooms) {
                if (match.test(r)) {
                    return r;
                }
            }
        }
        throw new State.ApiException(State.ERROR, msg);
    }

    public Room room(String id) {
        int n = number(id);
        return find(r -> r.id == n, "会议室不存在");
    }

    public Room roomByZoomid(String zoomid) {
        int n = number(zoomid);
        return find(r -> r.zoomid == n, "会议不存在");
    }

    public Room roomByZoomtab(String zoomtab) {
        return find(r -> zoomtab != null && r.zoomtab.equals(zoomtab.trim()), "会议不存在");
    }

    /** The last meeting opened in the room. */
    public Session session(Room room) {
        synchronized (st) {
            for (int i = sessions.size() - 1; i >= 0; i--) {
                if (sessions.get(i).room == room) {
                    return sessions.get(i);
                }
            }
            throw new State.ApiException(State.ERROR, "暂无会议记录");
        }
    }

    /** The meeting opened in the room by uid, still running or about to. */
    private Session hosted(Room room, int uid) {
        Session s = session(room);
        if (room.meetstatus == 0 || s.host != uid) {
            throw new State.ApiException(State.ERROR, "会议信息不一致");
        }
        return s;
    }

    // ---- what the app asks ----

    private List<Room> rooms(Predicate<Room> match) {
        synchronized (st) {
            List<Room> list = new ArrayList<>();
            for (Room r : rooms) {
                if (match.test(r)) {
                    list.add(r);
                }
            }
            return list;
        }
    }

    public List<Room> freeRooms(int isvipzoom) {
        return rooms(r -> r.isvipzoom == isvipzoom);
    }

    public List<Room> roomsOf(String token, String uid) {
        State.User u = st.ownUser(token, uid);
        return rooms(r -> r.isvipzoom == 1 && r.owner == u.uid);
    }

    /** Opens a meeting in room id: its topic, an optional six-digit password, currentuid as host. */
    public Room openMeeting(String token, String id, String localname, String password, String currentuid) {
        synchronized (st) {
            State.User u = st.ownUser(token, currentuid);
            Room r = room(id);
            if (r.isvipzoom == 1 && r.owner != u.uid) {
                throw new State.ApiException(State.ERROR, "您没有该会议室的使用权");
            }
            if (r.isvipzoom == 1 && r.expired()) {
                throw new State.ApiException(State.ERROR, "该会议室已过期，请续费后使用");
            }
            if (r.meetstatus != 0) {
                throw new State.ApiException(State.ERROR, "该会议室已被占用");
            }
            if (localname == null || localname.trim().isEmpty()) {
                throw new State.ApiException(State.ERROR, "主题必须输入");
            }
            if (password != null && !password.matches("\\S{6}")) {
                throw new State.ApiException(State.ERROR, "请输入六位密码!");
            }
            r.meetstatus = 1;
            r.currentuid = u.uid;
            r.localname = localname.trim();
            r.password = password;
            sessions.add(new Session(r, r.localname, u.uid));
            return r;
        }
    }

    /** Records that uid started the meeting now open in the room zoomId. */
    public void put(String token, String uid, String zoomId) {
        synchronized (st) {
            State.User u = st.ownUser(token, uid);
            opened.add(new Record(u.uid, hosted(roomByZoomid(zoomId), u.uid).topic));
        }
    }

    public void writeJoinLog(String token, String username, String zoomId) {
        synchronized (st) {
            State.User u = st.userByToken(token);
            Room r = roomByZoomid(zoomId);
            if (!r.members.contains(String.valueOf(u.uid))) {
                throw new State.ApiException(State.ERROR, "您不在该会议中");
            }
            session(r).joinLog.put(u.uid, username);
        }
    }

    /** Records in joinId's history that they joined hostId's meeting in the room zoomId. */
    public void addMeetJoin(String token, String zoomId, String hostId, String joinId) {
        synchronized (st) {
            State.User u = st.ownUser(token, joinId);
            Room r = roomByZoomid(zoomId);
            if (!r.members.contains(String.valueOf(u.uid))) {
                throw new State.ApiException(State.ERROR, "您不在该会议中");
            }
            joined.add(new Record(u.uid, hosted(r, number(hostId)).topic));
        }
    }

    /** list as the app sends it: "[p1,p2]". */
    public void inviteUserList(String token, String id, String uid, String list) {
        synchronized (st) {
            State.User u = st.ownUser(token, uid);
            Session s = hosted(room(id), u.uid);
            for (String phone : list.replaceAll("[\\[\\]\\s]", "").split(",")) {
                if (!phone.isEmpty() && !s.invites.contains(phone)) {
                    s.invites.add(phone);
                }
            }
        }
    }

    /** Frees the room once nobody is left in its meeting. */
    public Room updateCurrentInfo(String token, String id) {
        synchronized (st) {
            st.userByToken(token);
            Room r = room(id);
            if (r.meetstatus != 0 && r.members.isEmpty()) {
                Session s = session(r);
                if (s.end == 0) {
                    s.end = System.currentTimeMillis();
                }
                r.meetstatus = 0;
                r.currentuid = 0;
                r.localname = null;
                r.password = null;
                r.locked = false;
            }
            return r;
        }
    }

    public List<Record> history(List<Record> records, String token, String uid) {
        synchronized (st) {
            State.User u = st.ownUser(token, uid);
            List<Record> list = new ArrayList<>();
            for (int i = records.size() - 1; i >= 0; i--) {
                if (records.get(i).uid == u.uid) {
                    list.add(records.get(i));
                }
            }
            return list;
        }
    }

    public Feedback feedback(String token, String uid, String zoomId, String message) {
        synchronized (st) {
            State.User u = st.ownUser(token, uid);
            Room r = roomByZoomid(zoomId);
            if (message == null || message.trim().isEmpty()) {
                throw new State.ApiException(State.ERROR, "请输入会议反馈!");
            }
            Feedback f = new Feedback();
            f.uid = u.uid;
            f.zoomid = r.zoomid;
            f.message = message;
            feedbacks.add(f);
            return f;
        }
    }

    // ---- what the meeting SDK stand-in asks ----

    /** The host starts the meeting opened for them in the room. */
    public Room start(String zoomid, String uid) {
        synchronized (st) {
            Room r = roomByZoomid(zoomid);
            if (r.meetstatus == 0 || !String.valueOf(r.currentuid).equals(uid)) {
                throw new State.ApiException(State.ERROR, "会议未发起");
            }
            if (!r.members.contains(uid)) {
                r.members.add(uid);
            }
            return r;
        }
    }

    public Room join(String zoomid, String password, String uid) {
        synchronized (st) {
            Room r = roomByZoomid(zoomid);
            if (r.members.isEmpty()) {
                throw new State.ApiException(NOT_STARTED, "会议还未开始!");
            }
            if (r.password != null && !r.password.equals(password)) {
                throw new State.ApiException(WRONG_PASSWORD, "会议密码错误");
            }
            if (r.locked) {
                throw new State.ApiException(LOCKED, "会议室锁定,禁止加入!");
            }
            if (!r.members.contains(uid)) {
                if (r.members.size() >= r.meetingcapacity) {
                    throw new State.ApiException(FULL, "人数已满");
                }
                r.members.add(uid);
            }
            return r;
        }
    }

    public void leave(String zoomid, String uid) {
        synchronized (st) {
            roomByZoomid(zoomid).members.remove(uid);
        }
    }
}
