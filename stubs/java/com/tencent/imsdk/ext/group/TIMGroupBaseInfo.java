// Stand-in for the IM SDK: a group in the list of the signed-in user's groups.
package com.tencent.imsdk.ext.group;

import org.json.JSONObject;

public class TIMGroupBaseInfo {
    private final String groupId;
    private final String groupName;
    private final String groupType;

    TIMGroupBaseInfo(JSONObject o) {
        groupId = o.optString("groupId");
        groupName = o.optString("groupName");
        groupType = o.optString("type");
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupType() {
        return groupType;
    }
}
