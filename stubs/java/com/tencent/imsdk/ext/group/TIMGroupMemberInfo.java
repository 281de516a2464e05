// Stand-in for the IM SDK: one member of a group, with the role (200 member, 300 admin, 400
// owner) and the group nickname.
package com.tencent.imsdk.ext.group;

import org.json.JSONObject;

public class TIMGroupMemberInfo {
    private final JSONObject o;

    TIMGroupMemberInfo(JSONObject o) {
        this.o = o;
    }

    public String getUser() {
        return o.optString("identifier");
    }

    public int getRole() {
        return o.optInt("role");
    }

    public String getNameCard() {
        return o.optString("nameCard");
    }

    public long getJoinTime() {
        return o.optLong("joinTime");
    }
}
