// Stand-in for Bugly's upgrade SDK (Beta), whose package does not load under Robolectric. A check
// asks the backend stand-in (System.getProperty("fxw.server"), route /upgrade/latest) for the
// newest published Android client over HTTP on a background thread and compares it with the app's
// versionName. The listener hears onUpgrading, then on the main looper onUpgradeSuccess (a newer
// client), onUpgradeNoVersion or, when the call fails, onUpgradeFailed. A check that is not silent
// also shows the outcome, as the SDK's own screen would: a dialog naming the new version, or a
// toast that this is the newest version.
package com.tencent.bugly.beta;

import android.app.ActivityThread;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.Toast;

import com.tencent.bugly.beta.upgrade.UpgradeStateListener;

import org.json.JSONObject;

import java.lang.module.ModuleDescriptor.Version;

import stubs.BackendCall;

public class Beta {
    public static UpgradeStateListener upgradeStateListener;

    public static void checkUpgrade(boolean isManual, boolean isSilence) {
        UpgradeStateListener listener = upgradeStateListener;
        Application app = ActivityThread.currentApplication();
        String base = System.getProperty("fxw.server");
        if (listener != null) {
            listener.onUpgrading(isManual);
        }
        new Thread(() -> {
            Handler main = new Handler(Looper.getMainLooper());
            try {
                String newest = BackendCall.call(base, "/upgrade/latest", new JSONObject().put("type", 0)).getString("version");
                String mine = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
                boolean newer = Version.parse(mine).compareTo(Version.parse(newest)) < 0;
                main.post(() -> found(app, listener, isManual, isSilence, newer ? newest : null));
            } catch (Exception e) {
                main.post(() -> {
                    if (listener != null) {
                        listener.onUpgradeFailed(isManual);
                    }
                });
            }
        }, "upgrade-stand-in").start();
    }

    /** newer: the newer version, or null when the app has the newest one. */
    private static void found(Application app, UpgradeStateListener listener, boolean isManual, boolean isSilence, String newer) {
        if (listener != null && newer != null) {
            listener.onUpgradeSuccess(isManual);
        } else if (listener != null) {
            listener.onUpgradeNoVersion(isManual);
        }
        if (isSilence) {
            return;
        }
        if (newer == null) {
            Toast.makeText(app, "已是最新版本", Toast.LENGTH_SHORT).show();
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(app).setTitle("版本更新")
                .setMessage("发现新版本 " + newer).setPositiveButton("知道了", null).create();
        // not an activity's window: the SDK's dialog stands over whatever screen is shown
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        dialog.show();
    }
}
