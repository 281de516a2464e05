// Stand-in for the IM SDK: sign-in status events, reported by TIMManager's check of its session
// at the backend stand-in.
package com.tencent.imsdk;

public interface TIMUserStatusListener {
    /** The same identifier signed in elsewhere. */
    void onForceOffline();

    /** The backend no longer accepts the userSig of this session. */
    void onUserSigExpired();
}
