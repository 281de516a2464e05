// Stand-in for the IM SDK: which custom fields of groups and members to fetch.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMGroupSettings {
    Options groupInfoOptions;
    Options memberInfoOptions;

    public void setGroupInfoOptions(Options options) {
        groupInfoOptions = options;
    }

    public void setMemberInfoOptions(Options options) {
        memberInfoOptions = options;
    }

    public static class Options {
        final List<String> customTags = new ArrayList<>();

        public void addCustomTag(String tag) {
            customTags.add(tag);
        }
    }
}
