// Stand-in for the IM SDK: the listeners and settings TIMManager uses for the signed-in user.
package com.tencent.imsdk;

public class TIMUserConfig {
    TIMUserStatusListener userStatusListener;
    TIMConnListener connectionListener;
    TIMGroupEventListener groupEventListener;
    TIMRefreshListener refreshListener;
    TIMGroupSettings groupSettings;

    public TIMUserConfig() {
    }

    /** A config holding the same listeners and settings as config. */
    protected TIMUserConfig(TIMUserConfig config) {
        userStatusListener = config.userStatusListener;
        connectionListener = config.connectionListener;
        groupEventListener = config.groupEventListener;
        refreshListener = config.refreshListener;
        groupSettings = config.groupSettings;
    }

    public TIMUserConfig setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
        return this;
    }

    public TIMUserConfig setConnectionListener(TIMConnListener listener) {
        connectionListener = listener;
        return this;
    }

    public TIMUserConfig setGroupEventListener(TIMGroupEventListener listener) {
        groupEventListener = listener;
        return this;
    }

    public TIMUserConfig setRefreshListener(TIMRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public TIMUserConfig setGroupSettings(TIMGroupSettings settings) {
        groupSettings = settings;
        return this;
    }
}
