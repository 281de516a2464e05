// Stand-in for the app's backend: the meeting paths (MeetService, BASE_URL path /hyfrog/), each
// answer computed from MeetState. Field names follow the app's beans MeezoomBean (object),
// MeetBean (page.records), MeetHistoryResponse (page.pages, page.records) and MeetHistoryResponse1.
// It also serves the meeting SDK stand-in (us.zoom.sdk.ZoomSDK), JSON bodies:
//   POST /zoom/start {zoomid, uid} -> {topic}: the host enters the meeting opened for them
//   POST /zoom/join  {zoomid, password, uid} -> {topic}; code MeetState.NOT_STARTED, FULL, LOCKED, WRONG_PASSWORD
//   POST /zoom/leave {zoomid, uid}
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

final class MeetApi {

    private MeetApi() {
    }

    static void register(BackendServer s) {
        MeetState m = MeetState.of(s.state());
        String api = "/hyfrog/api/zoom/";
        s.route("POST", api + "openMeeting", r -> object(m.openMeeting(r.header("token"), r.param("id"),
                r.param("localname"), r.param("password"), r.param("currentuid")), "开会成功"));
        s.route("POST", api + "history/getMyOpenHistory", r -> history(m, m.opened, r));
        s.route("POST", api + "history/getMyJoinHistory", r -> history(m, m.joined, r));
        s.route("POST", api + "getFreeMeetList", r -> {
            s.state().userByToken(r.header("token"));
            return rooms(m.freeRooms(Integer.parseInt(r.param("isvipzoom").trim())));
        });
        s.route("POST", api + "getMeetByUid", r -> rooms(m.roomsOf(r.header("token"), r.param("uid"))));
        s.route("POST", api + "getMeetByZoomtab", r -> {
            s.state().userByToken(r.header("token"));
            return object(m.roomByZoomtab(r.param("zoomtab")), "获取成功");
        });
        s.route("POST", api + "getMeetById", r -> {
            s.state().userByToken(r.header("token"));
            return object(m.room(r.param("id")), "获取成功");
        });
        s.route("POST", api + "getMeetByZoomid", r -> {
            s.state().userByToken(r.header("token"));
            return object(m.roomByZoomid(r.param("zoomid")), "获取成功");
        });
        s.route("POST", api + "detail/put", r -> {
            m.put(r.header("token"), r.param("uid"), r.param("zoomId"));
            return BackendServer.ok("记录成功");
        });
        s.route("POST", api + "detail/writeJoinLog", r -> {
            m.writeJoinLog(r.header("token"), r.param("username"), r.param("zoomId"));
            return BackendServer.ok("记录成功");
        });
        s.route("POST", api + "history/addMeetJoin", r -> {
            m.addMeetJoin(r.header("token"), r.param("zoomId"), r.param("hostId"), r.param("joinId"));
            return BackendServer.ok("记录成功");
        });
        s.route("POST", api + "inviteUserList", r -> {
            m.inviteUserList(r.header("token"), r.param("id"), r.param("uid"), r.param("list"));
            return BackendServer.ok("邀请成功");
        });
        s.route("POST", api + "updateCurrentInfo", r -> {
            MeetState.Room room = m.updateCurrentInfo(r.header("token"), r.param("id"));
            return rooms(java.util.Collections.singletonList(room));
        });
        s.route("GET", api + "getEndHistory", r -> {
            s.state().userByToken(r.header("token"));
            MeetState.Session session = m.session(m.roomByZoomid(r.param("zoomId")));
            long seconds = ((session.end == 0 ? System.currentTimeMillis() : session.end) - session.start) / 1000;
            JsonObject o = new JsonObject();
            o.addProperty("topic", session.topic);
            o.addProperty("joinNum", session.joinLog.size());
            o.addProperty("lastTime", String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
            JsonObject answer = BackendServer.ok("获取成功");
            answer.add("object", o);
            return answer;
        });
        s.route("POST", api + "create/zoomFeedback", r -> {
            m.feedback(r.header("token"), r.param("uid"), r.param("zoomId"), r.param("message"));
            return BackendServer.ok("提交成功");
        });
        s.route("POST", "/zoom/start", r -> topic(m.start(r.param("zoomid"), r.param("uid"))));
        s.route("POST", "/zoom/join", r -> topic(m.join(r.param("zoomid"), r.param("password"), r.param("uid"))));
        s.route("POST", "/zoom/leave", r -> {
            m.leave(r.param("zoomid"), r.param("uid"));
            return BackendServer.ok("已离开");
        });
    }

    /** A MeezoomBean: the room as object. */
    private static JsonObject object(MeetState.Room room, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("id", room.id);
        o.addProperty("zoomid", room.zoomid);
        o.addProperty("zoomname", room.zoomname);
        o.addProperty("meetstatus", room.meetstatus);
        o.addProperty("ishavepsd", room.password == null ? 0 : 1);
        o.addProperty("currentuid", room.currentuid);
        JsonObject answer = BackendServer.ok(msg);
        answer.add("object", o);
        return answer;
    }

    /** A MeetBean: the rooms as page.records. */
    private static JsonObject rooms(List<MeetState.Room> rooms) {
        JsonArray records = new JsonArray();
        for (MeetState.Room room : rooms) {
            JsonObject o = new JsonObject();
            o.addProperty("id", room.id);
            o.addProperty("zoomid", room.zoomid);
            o.addProperty("zoomtab", room.zoomtab);
            o.addProperty("zoomname", room.zoomname);
            o.addProperty("localname", room.localname);
            o.addProperty("meetstatus", room.meetstatus);
            o.addProperty("meetingcapacity", room.meetingcapacity);
            o.addProperty("endat", room.endat);
            o.addProperty("isExpire", room.expired() ? 1 : 0);
            records.add(o);
        }
        JsonObject page = new JsonObject();
        page.add("records", records);
        JsonObject answer = BackendServer.ok("获取成功");
        answer.add("page", page);
        return answer;
    }

    /** A MeetHistoryResponse: page `page` of `limit` lines, newest first. */
    private static JsonObject history(MeetState m, List<MeetState.Record> records, BackendServer.Request r) {
        List<MeetState.Record> list = m.history(records, r.header("token"), r.param("uid"));
        int page = Integer.parseInt(r.param("page").trim());
        int limit = Integer.parseInt(r.param("limit").trim());
        JsonArray lines = new JsonArray();
        for (int i = (page - 1) * limit; i >= 0 && i < Math.min(list.size(), page * limit); i++) {
            JsonObject o = new JsonObject();
            o.addProperty("topic", list.get(i).topic);
            o.addProperty("createDate", list.get(i).createDate);
            lines.add(o);
        }
        JsonObject p = new JsonObject();
        p.addProperty("pages", (list.size() + limit - 1) / limit);
        p.add("records", lines);
        JsonObject answer = BackendServer.ok("获取成功");
        answer.add("page", p);
        return answer;
    }

    private static JsonObject topic(MeetState.Room room) {
        JsonObject answer = BackendServer.ok("成功");
        answer.addProperty("topic", room.localname);
        return answer;
    }
}
