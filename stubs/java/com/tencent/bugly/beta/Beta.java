// Stand-in for Bugly's upgrade SDK (Beta), whose package does not load under Robolectric: there is
// no upgrade service here, so a check always finds no new version and tells the listener so.
package com.tencent.bugly.beta;

import com.tencent.bugly.beta.upgrade.UpgradeStateListener;

public class Beta {
    public static UpgradeStateListener upgradeStateListener;

    public static void checkUpgrade(boolean isManual, boolean isSilence) {
        if (upgradeStateListener != null) {
            upgradeStateListener.onUpgradeNoVersion(isManual);
        }
    }
}
