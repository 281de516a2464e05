// Stand-in for the IM SDK: a user's profile as the IM cloud (the backend stand-in) keeps it.
package com.tencent.imsdk;

public class TIMUserProfile {
    String identifier;
    String nickName;
    String faceUrl;

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
