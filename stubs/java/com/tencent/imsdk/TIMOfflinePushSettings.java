// Stand-in for the IM SDK: offline push settings, kept by TIMManager.
package com.tencent.imsdk;

public class TIMOfflinePushSettings {
    boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
