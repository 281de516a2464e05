// Stand-in for the IM SDK: a group's profile as the IM cloud (the backend stand-in) keeps it.
package com.tencent.imsdk.ext.group;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TIMGroupDetailInfo {
    private final JSONObject o;
    private final Map<String, byte[]> custom = new HashMap<>();

    TIMGroupDetailInfo(JSONObject o) {
        this.o = o;
        JSONObject c = o.optJSONObject("custom");
        for (Iterator<String> keys = c.keys(); keys.hasNext(); ) {
            String key = keys.next();
            custom.put(key, c.optString(key).getBytes(StandardCharsets.UTF_8));
        }
    }

    public String getGroupId() {
        return o.optString("groupId");
    }

    public String getGroupName() {
        return o.optString("groupName");
    }

    public String getGroupType() {
        return o.optString("type");
    }

    public String getGroupOwner() {
        return o.optString("owner");
    }

    public String getGroupNotification() {
        return o.optString("notice");
    }

    public String getFaceUrl() {
        return o.optString("face");
    }

    public long getMemberNum() {
        return o.optLong("memberNum");
    }

    /** 2: anyone may join by applying */
    public int getGroupAddOpt() {
        return o.optInt("addOption");
    }

    public boolean isSilenceAll() {
        return o.optBoolean("silenceAll");
    }

    /** the group's custom fields */
    public Map<String, byte[]> getCustom() {
        return custom;
    }
}
