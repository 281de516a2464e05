// Stand-in for the IM SDK: one friend of the signed-in user, with the custom fields "Phone" and
// "Uid" of the app's users.
package com.tencent.imsdk.friendship;

import com.tencent.imsdk.TIMUserProfile;

import java.util.HashMap;
import java.util.Map;

public class TIMFriend {
    private final String identifier;
    private final TIMUserProfile profile;
    private final Map<String, byte[]> customInfo = new HashMap<>();

    public TIMFriend(String identifier, TIMUserProfile profile) {
        this.identifier = identifier;
        this.profile = profile;
    }

    public String getIdentifier() {
        return identifier;
    }

    public TIMUserProfile getTimUserProfile() {
        return profile;
    }

    public Map<String, byte[]> getCustomInfo() {
        return customInfo;
    }
}
