// Stand-in for the IM SDK: connection events. The stand-in reports onConnected after sign-in and
// when the backend answers again, onDisconnected when it stops answering.
package com.tencent.imsdk;

public interface TIMConnListener {
    void onConnected();

    void onDisconnected(int code, String desc);

    void onWifiNeedAuth(String name);
}
