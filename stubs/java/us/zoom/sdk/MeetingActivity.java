// Stand-in for the video-meeting SDK's meeting screen (layout zoom_meeting of the app): the topic
// and two buttons. Leave ends the meeting for this user. Invite hands the meeting's link to the
// app's screens that take an ACTION_SEND of an https link (the manifest declares the app's invite
// screens so), picked from a list of their labels.
package us.zoom.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import java.util.List;

import us.zoom.androidlib.util.AndroidAppUtil;

public class MeetingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(id("zoom_meeting", "layout"));
        String topic = getIntent().getStringExtra("topic");
        ((TextView) findViewById(id("tv_topic", "id"))).setText(topic);
        findViewById(id("btn_leave", "id")).setOnClickListener(v -> {
            ZoomSDK.getInstance().leave();
            finish();
        });
        findViewById(id("btn_invite", "id")).setOnClickListener(v -> {
            String link = getIntent().getStringExtra("link");
            Intent send = new Intent(Intent.ACTION_SEND, Uri.parse(link)).setPackage(getPackageName())
                    .putExtra(AndroidAppUtil.EXTRA_SUBJECT, topic).putExtra(AndroidAppUtil.EXTRA_TEXT, link);
            List<ResolveInfo> targets = getPackageManager().queryIntentActivities(send, 0);
            CharSequence[] names = new CharSequence[targets.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = targets.get(i).loadLabel(getPackageManager());
            }
            new AlertDialog.Builder(this).setTitle("邀请").setItems(names, (dialog, which) ->
                    startActivity(new Intent(send).setClassName(this, targets.get(which).activityInfo.name))).show();
        });
    }

    private int id(String name, String type) {
        return getResources().getIdentifier(name, type, getPackageName());
    }
}
