// Stand-in for the push SDK's agent. There is no push service here, so the device never gets a
// registration id and getRegistrationId answers "", as the SDK does before registering.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static final PushAgent instance = new PushAgent();

    public static PushAgent getInstance(Context context) {
        return instance;
    }

    public String getRegistrationId() {
        return "";
    }
}
