// Stand-in for the IM SDK's friendship manager: the friends and profiles of the app's users as
// the backend stand-in keeps them (the same friends the contacts screens see), asked over HTTP
// for the signed-in session (see TIMManager); callbacks come on the Android main looper.
package com.tencent.imsdk;

import com.tencent.imsdk.friendship.TIMFriend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves friends and profiles through TIMManager.request, so a call made before sign-in fails with
 * ERR_NOT_LOGGED_IN. Each friend gets the backend's phone and uid as UTF-8 bytes under the custom
 * keys Phone and Uid, and each profile takes its nickname from nick and its face URL from face.
 */
public class TIMFriendshipManager {

    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    public void getFriendList(TIMValueCallBack<List<TIMFriend>> callBack) {
        TIMManager.getInstance().request("/im/friend/list", new JSONObject(), new TIMValueCallBack<JSONObject>() {
            @Override
            public void onError(int code, String desc) {
                callBack.onError(code, desc);
            }

            @Override
            public void onSuccess(JSONObject answer) {
                List<TIMFriend> list = new ArrayList<>();
                JSONArray friends = answer.optJSONArray("friends");
                for (int i = 0; i < friends.length(); i++) {
                    JSONObject f = friends.optJSONObject(i);
                    TIMFriend friend = new TIMFriend(f.optString("identifier"), profile(f));
                    friend.getCustomInfo().put("Phone", f.optString("phone").getBytes(StandardCharsets.UTF_8));
                    friend.getCustomInfo().put("Uid", f.optString("uid").getBytes(StandardCharsets.UTF_8));
                    list.add(friend);
                }
                callBack.onSuccess(list);
            }
        });
    }

    /** forceUpdate makes no difference here: profiles are always asked from the server. */
    public void getUsersProfile(List<String> identifiers, boolean forceUpdate, TIMValueCallBack<List<TIMUserProfile>> callBack) {
        JSONObject body = new JSONObject();
        try {
            body.put("identifiers", new JSONArray(identifiers));
        } catch (Exception e) {
            callBack.onError(TIMManager.ERR_NETWORK, String.valueOf(e.getMessage()));
            return;
        }
        TIMManager.getInstance().request("/im/profile/get", body, new TIMValueCallBack<JSONObject>() {
            @Override
            public void onError(int code, String desc) {
                callBack.onError(code, desc);
            }

            @Override
            public void onSuccess(JSONObject answer) {
                List<TIMUserProfile> list = new ArrayList<>();
                JSONArray profiles = answer.optJSONArray("profiles");
                for (int i = 0; i < profiles.length(); i++) {
                    list.add(profile(profiles.optJSONObject(i)));
                }
                callBack.onSuccess(list);
            }
        });
    }

    private static TIMUserProfile profile(JSONObject o) {
        TIMUserProfile p = new TIMUserProfile();
        p.identifier = o.optString("identifier");
        p.nickName = o.optString("nick");
        p.faceUrl = o.optString("face");
        return p;
    }
}
