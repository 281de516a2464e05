// Stand-in for the IM SDK's group manager: the signed-in user's groups as the backend stand-in
// keeps them (stubs.backend.GroupState, the same groups the app's REST paths see), asked over HTTP
// for the signed-in session (see TIMManager.request); callbacks come on the Android main looper.
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMValueCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class TIMGroupManagerExt {

    private static final TIMGroupManagerExt instance = new TIMGroupManagerExt();

    public static TIMGroupManagerExt getInstance() {
        return instance;
    }

    /** The groups the signed-in user belongs to, created or joined. */
    public void getGroupList(TIMValueCallBack<List<TIMGroupBaseInfo>> callBack) {
        call("list", callBack, a -> list(a, "groups", TIMGroupBaseInfo::new));
    }

    public void getGroupInfo(List<String> groupIds, TIMValueCallBack<List<TIMGroupDetailInfo>> callBack) {
        call("info", callBack, a -> list(a, "groups", TIMGroupDetailInfo::new), "groupIds", groupIds);
    }

    public void getGroupMembers(String groupId, TIMValueCallBack<List<TIMGroupMemberInfo>> callBack) {
        call("members", callBack, a -> list(a, "members", TIMGroupMemberInfo::new), "groupId", groupId);
    }

    /** A group owned by the signed-in user with the members; gives the new group's id. */
    public void createGroup(String type, String name, String notice, int addOption, List<String> members, TIMValueCallBack<String> callBack) {
        call("create", callBack, a -> a.optString("groupId"), "type", type, "name", name, "notice", notice,
                "addOption", addOption, "members", members);
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack callBack) {
        call("apply", done(callBack), a -> a, "groupId", groupId, "reason", reason);
    }

    public void deleteGroupMember(String groupId, List<String> members, TIMCallBack callBack) {
        call("remove", done(callBack), a -> a, "groupId", groupId, "members", members);
    }

    /** field: name, notice, face, silenceAll or a custom field such as Tag_GP_AddRole. */
    public void modifyGroupInfo(String groupId, String field, String value, TIMCallBack callBack) {
        call("modify", done(callBack), a -> a, "groupId", groupId, "field", field, "value", value);
    }

    /** Sets the signed-in user's group nickname. */
    public void modifyNameCard(String groupId, String nameCard, TIMCallBack callBack) {
        call("member", done(callBack), a -> a, "groupId", groupId, "nameCard", nameCard);
    }

    /** Makes a member an admin or a plain member again (owner only). */
    public void modifyMemberRole(String groupId, String identifier, boolean admin, TIMCallBack callBack) {
        call("member", done(callBack), a -> a, "groupId", groupId, "identifier", identifier, "admin", admin);
    }

    public void modifyGroupOwner(String groupId, String identifier, TIMCallBack callBack) {
        call("owner", done(callBack), a -> a, "groupId", groupId, "identifier", identifier);
    }

    private static <T> void call(String op, TIMValueCallBack<T> callBack, Function<JSONObject, T> answer, Object... fields) {
        JSONObject body = new JSONObject();
        try {
            for (int i = 0; i < fields.length; i += 2) {
                body.put((String) fields[i], fields[i + 1] instanceof List ? new JSONArray((List<?>) fields[i + 1]) : fields[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        TIMManager.getInstance().request("/im/group/" + op, body, new TIMValueCallBack<JSONObject>() {
            @Override
            public void onError(int code, String desc) {
                callBack.onError(code, desc);
            }

            @Override
            public void onSuccess(JSONObject a) {
                callBack.onSuccess(answer.apply(a));
            }
        });
    }

    private static <T> List<T> list(JSONObject answer, String name, Function<JSONObject, T> item) {
        List<T> list = new ArrayList<>();
        JSONArray a = answer.optJSONArray(name);
        for (int i = 0; i < a.length(); i++) {
            list.add(item.apply(a.optJSONObject(i)));
        }
        return list;
    }

    private static TIMValueCallBack<JSONObject> done(TIMCallBack callBack) {
        return new TIMValueCallBack<JSONObject>() {
            @Override
            public void onError(int code, String desc) {
                callBack.onError(code, desc);
            }

            @Override
            public void onSuccess(JSONObject answer) {
                callBack.onSuccess();
            }
        };
    }
}
