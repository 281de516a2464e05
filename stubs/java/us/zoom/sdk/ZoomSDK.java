// Stand-in for the video-meeting SDK (no video or audio here). A meeting is kept by the backend
// stand-in (System.getProperty("fxw.server"), routes /zoom/start, /zoom/join, /zoom/leave; unset,
// every meeting fails), so that another user can join it. Start and join ask it over HTTP on a
// background thread and the listener hears on the main looper. While this user is in a meeting,
// MeetingActivity shows it; leaving there tells the backend and then the listener.
package us.zoom.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;







import stubs.BackendCall;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ZoomSDK {

    public static final int MEETING_OK = 0;
    public static final int MEETING_FAILED = 1;
    public static final int MEETING_NOT_STARTED = 2;
    public static final int MEETING_FULL = 3;
    public static final int MEETING_LOCKED = 4;
    public static final int MEETING_WRONG_PASSWORD = 5;

    /** The address of a meeting, followed by its number. */
    static final String JOIN_URL = "https://meeting.example/j/";

    public interface MeetingListener {
        /** MEETING_OK once the meeting screen opens, else the reason it did not. */
        void onMeetingResult(int result);

        /** This user has left the meeting. */
        void onMeetingEnded();
    }

    private static final ZoomSDK instance = new ZoomSDK();

    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "meeting-stand-in");
        t.setDaemon(true);
        return t;
    });
    // the meeting this user is in; changed on the main thread only
    private String server;
    private String meetingNo;
    private String userId;
    private MeetingListener listener;

    public static ZoomSDK getInstance() {
        return instance;
    }

    /** The host enters the meeting that the app's server opened for them. */
    public void startMeeting(Context context, String meetingNo, String userId, MeetingListener listener) {
        enter(context, "/zoom/start", meetingNo, null, userId, listener);
    }

    public void joinMeeting(Context context, String meetingNo, String password, String userId, MeetingListener listener) {
        enter(context, "/zoom/join", meetingNo, password, userId, listener);
    }

    private void enter(Context context, String path, String meetingNo, String password, String userId, MeetingListener listener) {
        String base = System.getProperty("fxw.server");
        worker.execute(() -> {
            JSONObject answer;
            try {
                answer = BackendCall.call(base, path, new JSONObject().put("zoomid", meetingNo).put("password", password).put("uid", userId));
            } catch (Exception e) {
                post(() -> listener.onMeetingResult(MEETING_FAILED));
                return;
            }
            int code = answer.optInt("code", MEETING_FAILED);
            post(() -> {
                if (code == MEETING_OK) {
                    this.server = base;
                    this.meetingNo = meetingNo;
                    this.userId = userId;
                    this.listener = listener;
                    context.startActivity(new Intent(context, MeetingActivity.class)
                            .putExtra("topic", answer.optString("topic")).putExtra("link", JOIN_URL + meetingNo));
                }
                listener.onMeetingResult(code <= MEETING_WRONG_PASSWORD ? code : MEETING_FAILED);
            });
        });
    }

    /** MeetingActivity's leave: this user's part of the meeting ends. */
    void leave() {
        String base = server;
        String no = meetingNo;
        String id = userId;
        MeetingListener l = listener;
        meetingNo = null;
        listener = null;
        worker.execute(() -> {
            try {
                BackendCall.call(base, "/zoom/leave", new JSONObject().put("zoomid", no).put("uid", id));
            } catch (Exception ignored) {
                // unreachable backend: the meeting ends here all the same
            }
            post(l::onMeetingEnded);
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
