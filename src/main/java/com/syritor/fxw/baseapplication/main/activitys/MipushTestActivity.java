/*
 * Handles a tapped push notification. It reads the "body" extra, unwraps nested JSON to find a
 * "custom" action code, and copies that action's parameters onto an intent for LaucherActivity. It
 * then starts that activity and closes itself. A parse failure is printed and the launcher still
 * opens.
 */
package com.syritor.fxw.baseapplication.main.activitys;

import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.syritor.fxw.baseapplication.ui.activity.LaucherActivity;
import com.syritor.fxw.baseapplication.zoomcenter.bean.response.MeezoomBean;
import com.umeng.message.UmengNotifyClickActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MipushTestActivity extends UmengNotifyClickActivity {
    private static String TAG = MipushTestActivity.class.getName();

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);

        String body = intent.getStringExtra("body");
        Log.e(TAG, body);
        Intent intent1 = new Intent(this, LaucherActivity.class);
        try {
            JSONObject json_body = new JSONObject(body);
            // The outer "body" value is itself JSON text, so it is parsed again, and its "custom"
            // value is parsed a third time.
            JSONObject obj_body = new JSONObject(json_body.get("body").toString());
            JSONObject json_custom = new JSONObject(obj_body.get("custom").toString());
            // These three action codes share the URL route: the notification title becomes the
            // page name and "data" the address.
            if (json_custom.getString("custom").equals("go_link") ||
                    json_custom.getString("custom").equals("account_renew_remind")||
                    json_custom.getString("custom").equals("sys_update")) {
                // Open the link carried in the notification
                intent1.putExtra("type", "url")
                        .putExtra("name", obj_body.getString("title"))
                        .putExtra("url", json_custom.getString("data"));
            } else if (json_custom.getString("custom").equals("go_meetFeedBack")) {
                // For this action "data" holds a JSON meeting object, which Gson maps to read the
                // meeting's name and both identifiers.
                MeezoomBean.ObjectBean objectBean = new Gson().fromJson(json_custom.getString("data"), MeezoomBean.ObjectBean.class);
                intent1.putExtra("zoomName", objectBean.getZoomname());
                intent1.putExtra("zoomId", objectBean.getId());
                intent1.putExtra("zoomNum", objectBean.getZoomid());
                intent1.putExtra("type", "go_meetFeedBack");
            } else if (json_custom.getString("custom").equals("go_my_zoom")) {
                intent1.putExtra("type", "go_my_zoom");
            } else if (json_custom.getString("custom").equals("go_zoom")) {
                intent1.putExtra("type", "go_zoom");
                // Here "data" is passed on as a plain string under the lowercase "zoomid" key.
                intent1.putExtra("zoomid", json_custom.getString("data"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs after every route or caught failure, carrying whatever extras were set, so an
        // unknown code opens the launcher with none.
        startActivity(intent1);
        finish();
    }

}
