// Stand-in for the app's backend and the IM cloud: the group paths, each answer computed from
// GroupState, so the app's REST calls and the IM SDK stand-in's group calls see the same groups.
//   POST /api/im/v1/group/list {search} -> {list: [{groupId, groupName}]} (AddressService, GroupInfoBean)
//   POST /api/im/v1/imAgent {api, data} -> the IM REST call api; here
//        v4/group_open_http_svc/add_group_member {GroupId, MemberList: [{Member_Account}]}
//   POST /im/group/{op} {session, ...} for com.tencent.imsdk.ext.group.TIMGroupManagerExt and
//        TIMConversation: create, list, info, members, apply, remove, modify, member, owner
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class GroupApi {

    private GroupApi() {
    }

    static void register(BackendServer s) {
        State st = s.state();
        GroupState gs = st.group;
        s.route("POST", "/api/im/v1/group/list", r -> {
            st.userByToken(r.header("token"));
            JsonArray list = new JsonArray();
            for (GroupState.Group g : gs.search(r.param("search"))) {
                JsonObject item = new JsonObject();
                item.addProperty("groupId", g.id);
                item.addProperty("groupName", g.name);
                list.add(item);
            }
            JsonObject o = BackendServer.ok("查询成功");
            o.add("list", list);
            return o;
        });
        s.route("POST", "/api/im/v1/imAgent", r -> {
            State.User me = st.userByToken(r.header("token"));
            if (!"v4/group_open_http_svc/add_group_member".equals(r.param("api"))) {
                throw new State.ApiException(State.ERROR, "不支持的接口");
            }
            JsonObject data = new Gson().fromJson(r.param("data"), JsonObject.class);
            List<String> ids = new ArrayList<>();
            for (JsonElement m : data.getAsJsonArray("MemberList")) {
                ids.add(m.getAsJsonObject().get("Member_Account").getAsString());
            }
            gs.invite(me.identifier, data.get("GroupId").getAsString(), ids);
            return BackendServer.ok("邀请成功");
        });
        s.route("POST", "/im/group/{op}", r -> {
            String me = AddressApi.imUser(st, r.param("session"));
            String id = r.param("groupId");
            JsonObject o = BackendServer.ok("操作成功");
            switch (r.param("op")) {
                case "create":
                    o.addProperty("groupId", gs.create(me, r.param("type"), r.param("name"), r.param("notice"),
                            Integer.parseInt(r.param("addOption")), AddressApi.list(r.param("members"))).id);
                    break;
                case "list":
                case "info":
                    JsonArray list = new JsonArray();
                    List<GroupState.Group> groups = new ArrayList<>();
                    if (r.param("op").equals("list")) {
                        groups = gs.groupsOf(me);
                    } else {
                        for (String g : AddressApi.list(r.param("groupIds"))) {
                            groups.add(gs.group(g));
                        }
                    }
                    for (GroupState.Group g : groups) {
                        list.add(detail(g));
                    }
                    o.add("groups", list);
                    break;
                case "members":
                    JsonArray members = new JsonArray();
                    for (Map.Entry<String, GroupState.Member> e : gs.members(me, id).entrySet()) {
                        JsonObject m = new JsonObject();
                        m.addProperty("identifier", e.getKey());
                        m.addProperty("role", e.getValue().role);
                        m.addProperty("nameCard", e.getValue().nameCard);
                        m.addProperty("joinTime", e.getValue().joinTime);
                        members.add(m);
                    }
                    o.add("members", members);
                    break;
                case "apply":
                    gs.apply(me, id);
                    break;
                case "remove":
                    gs.remove(me, id, AddressApi.list(r.param("members")));
                    break;
                case "modify":
                    gs.modify(me, id, r.param("field"), r.param("value"));
                    break;
                case "member":
                    if (r.param("nameCard") != null) {
                        gs.nameCard(me, id, r.param("nameCard"));
                    } else {
                        gs.setAdmin(me, id, r.param("identifier"), Boolean.parseBoolean(r.param("admin")));
                    }
                    break;
                case "owner":
                    gs.transfer(me, id, r.param("identifier"));
                    break;
                default:
                    throw new State.ApiException(State.ERROR, "接口不存在");
            }
            return o;
        });
    }

    private static JsonObject detail(GroupState.Group g) {
        JsonObject o = new JsonObject();
        o.addProperty("groupId", g.id);
        o.addProperty("groupName", g.name);
        o.addProperty("type", g.type);
        o.addProperty("owner", g.owner());
        o.addProperty("notice", g.notice);
        o.addProperty("face", g.face);
        o.addProperty("memberNum", g.members.size());
        o.addProperty("addOption", g.addOption);
        o.addProperty("silenceAll", g.silenceAll);
        o.add("custom", new Gson().toJsonTree(g.custom));
        return o;
    }
}
