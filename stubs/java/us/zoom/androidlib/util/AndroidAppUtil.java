// Stand-in for the video-meeting SDK's Android utility: the names of the extras that its invite
// intent (us.zoom.sdk.MeetingActivity) carries.
package us.zoom.androidlib.util;

import android.content.Intent;

public class AndroidAppUtil {

    public static final String EXTRA_SUBJECT = Intent.EXTRA_SUBJECT;
    public static final String EXTRA_TEXT = Intent.EXTRA_TEXT;
}
