package host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syritor.fxw.baseapplication.base.http.model.TokenResponse;
import com.syritor.fxw.baseapplication.base.http.model.UserBean;
import com.syritor.fxw.baseapplication.base.util.SPUtil;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.backend.State;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part under Robolectric: starts the backend stand-in on loopback, launches the
 * manifest's launcher activity as a device would, starts each activity the app asks for (a
 * singleTask one that runs already gets the intent, and those above it close), and lets
 * a person or a test tap, type, go back and wait, printing what the screen shows. It plays the
 * phone's part too: the permission dialog, and the gallery, camera and crop apps that answer a
 * request for a picture (the media store is Robolectric's).
 */
public class Device {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private String lastToast;
    /** The last intent the app sent outside itself (a chooser, the camera, ...). */
    public Intent lastOutside;
    /** A request for a picture sent outside the app, waiting for its answer, and its sender. */
    private Intent pictureAsked;
    private Activity pictureAsker;
    /** The picture that answers the next request for one. */
    private File picture;
    /** The permission request answered last. */
    private ShadowActivity.PermissionsRequest allowed;
    public final Application app = RuntimeEnvironment.getApplication();
    public static String serverUrl;

    public static stubs.backend.BackendServer server;

    /** Starts the backend stand-in once per run and points the app at it. */
    public static void startServer() {
        if (server == null) {
            try {
                server = stubs.backend.BackendServer.start(0);
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
            serverUrl = server.url();
            System.setProperty("fxw.server", serverUrl);
        }
    }

    /** Runs the steps with the app pointed at a port where no server answers, then back at the backend. */
    public Device unreachable(Runnable steps) {
        System.setProperty("fxw.server", "http://127.0.0.1:1");
        try {
            steps.run();
        } finally {
            System.setProperty("fxw.server", serverUrl);
        }
        return this;
    }

    /** An IM callback whose answer nobody waits for. */
    public static final TIMCallBack NONE = new TIMCallBack() {
        @Override
        public void onError(int code, String desc) {
        }

        @Override
        public void onSuccess() {
        }
    };

    public Device() {
        startServer();
        // frames come as app time passes, not all at once inside one idle of the looper
        ShadowChoreographer.setPaused(true);
        // a new run of the app: no IM session is left over from the one before
        TIMManager.getInstance().logout(NONE);
    }

    /**
     * A device that signed in before: a user registered at the backend stand-in, with token and
     * user stored and the IM signed in as the app does after a login; returns the token.
     */
    public String signIn(String phone, String nick) {
        State state = server.state();
        String token = state.registerUser(phone, "secret1", nick);
        State.User u = state.userByToken(token);
        SPUtil.getInstance().putToken(new Gson().fromJson("{\"token\":\"" + token + "\"}", TokenResponse.class));
        SPUtil.getInstance().putUser(new Gson().fromJson("{\"uid\":" + u.uid + ",\"username\":\"" + nick
                + "\",\"phone\":\"" + phone + "\",\"flydoveno\":\"" + u.flydoveno + "\"}", UserBean.class));
        TIMManager.getInstance().login(u.identifier, state.userSig(token), NONE);
        settle(0.5);
        return token;
    }

    /** Launches the app from its launcher activity. */
    public Device launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    /** Starts one activity of the app with the given intent, as the app itself would. */
    public Device start(Intent intent) {
        push(intent);
        settle(0.2);
        return this;
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    private void push(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            boolean singleTask = app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
            for (int i = 0; singleTask && i < stack.size(); i++) {
                if (stack.get(i).get().getClass() == cls) {
                    // the running instance gets the intent; the activities above it close
                    while (stack.size() > i + 1) {
                        stack.remove(stack.size() - 1).pause().stop().destroy();
                    }
                    stack.get(i).restart().start().newIntent(intent).resume();
                    return;
                }
            }
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).pause().stop();
            }
            stack.add(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException | NullPointerException | PackageManager.NameNotFoundException e) {
            lastOutside = intent;
            System.out.println("[host] not an activity of the app: " + intent);
            if ("image/*".equals(intent.getType()) || MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
                pictureAsked = intent;
                pictureAsker = current();
                answerPicture();
            }
        }
    }

    /**
     * Answers the waiting request for a picture with the file, or else the next one, as the
     * gallery (the file's Uri), the camera or the crop app (the file written to the output) would.
     */
    public Device picture(File file) {
        picture = file;
        answerPicture();
        return settle(0.5);
    }

    private void answerPicture() {
        if (picture == null || pictureAsked == null) {
            return;
        }
        Intent data = new Intent();
        Uri output = pictureAsked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output == null) {
            data.setData(Uri.fromFile(picture));
        } else {
            try (java.io.OutputStream out = app.getContentResolver().openOutputStream(output)) {
                Files.copy(picture.toPath(), out);
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
        System.out.println("[host] answered with " + picture + ": " + pictureAsked);
        Intent asked = pictureAsked;
        pictureAsked = null;
        picture = null;
        shadowOf(pictureAsker).receiveResult(asked, Activity.RESULT_OK, data);
    }

    /** Grants what the foreground activity last asked for and hands it the answer, as the system's dialog does on "allow". */
    public Device allow() {
        Activity a = current();
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        if (asked == null || asked == allowed) {
            throw new IllegalStateException("no permission asked on " + describe());
        }
        allowed = asked;
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        return settle(0.3);
    }

    /** Runs the main looper for the given seconds, app time keeping pace with real time. */
    public Device settle(double seconds) {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        do {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            boolean changed = true;
            while (changed) {
                changed = false;
                Intent next;
                while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                    push(next);
                    changed = true;
                }
                for (int i = stack.size() - 1; i >= 0; i--) {
                    if (stack.get(i).get().isFinishing()) {
                        boolean top = i == stack.size() - 1;
                        ActivityController<? extends Activity> c = stack.remove(i);
                        c.pause().stop().destroy();
                        if (top && !stack.isEmpty()) {
                            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
                            below.restart().start();
                            returnResult(c.get(), below.get());
                            below.resume();
                        }
                        changed = true;
                    }
                }
                ShadowLooper.idleMainLooper();
            }
            String toast = ShadowToast.getTextOfLatestToast();
            if (toast != null && !toast.equals(lastToast)) {
                System.out.println("[toast] " + toast);
            }
            lastToast = toast;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        } while (System.currentTimeMillis() < end);
        return this;
    }

    /** Hands a finished activity's result to the one that started it for a result, as Android does. */
    private static void returnResult(Activity finished, Activity caller) {
        try {
            shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        } catch (NullPointerException e) {
            if (!String.valueOf(e.getMessage()).startsWith("No intent matches")) {
                throw e;
            }
            // started with startActivity: no result goes back
        }
    }

    /** The latest showing dialog when it is the front activity's or no activity's, else the front activity's window. */
    private View root() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            Context owner = dialog.getContext();
            while (!(owner instanceof Activity) && owner instanceof ContextWrapper) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (!(owner instanceof Activity) || owner == current()) {
                return dialog.getWindow().getDecorView();
            }
        }
        return current().getWindow().getDecorView();
    }

    /** Finds a shown view by its id name ("ID#N": the N-th shown view of that id), or else by its text. */
    public View find(String idOrText) {
        View root = root();
        String[] nth = idOrText.matches("\\w+#\\d+") ? idOrText.split("#") : null;
        int id = app.getResources().getIdentifier(nth == null ? idOrText : nth[0], "id", app.getPackageName());
        int n = nth == null ? 0 : Integer.parseInt(nth[1]);
        List<View> found = new ArrayList<>();
        if (n > 0) {
            withId(root, id, found);
        }
        View v = id == 0 ? null : n == 0 ? root.findViewById(id) : found.size() < n ? null : found.get(n - 1);
        if (v == null) {
            v = findText(root, idOrText);
        }
        if (v == null) {
            throw new IllegalStateException("no view " + idOrText + " on " + describe());
        }
        return v;
    }

    private static void withId(View v, int id, List<View> found) {
        if (v.isShown() && v.getId() == id) {
            found.add(v);
        }
        for (int i = 0; v.isShown() && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            withId(((ViewGroup) v).getChildAt(i), id, found);
        }
    }

    private static View findText(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public Device tap(String idOrText) {
        View v = find(idOrText);
        while (!v.performClick() && v.getParent() instanceof View) {
            if (v.getParent() instanceof AdapterView) {
                // a row of a list, e.g. of a dialog's items
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                break;
            }
            v = (View) v.getParent();
        }
        return settle(0.3);
    }

    /** Gives the list's adapter a header view, as a screen may, and binds its rows again. */
    public Device header(String listId) throws Exception {
        RecyclerView.Adapter<?> a = ((RecyclerView) find(listId)).getAdapter();
        a.getClass().getMethod("setHeaderView", View.class).invoke(a, new View(app));
        a.notifyDataSetChanged();
        return settle(1);
    }

    /** A long press: the view, or the nearest view holding it, that takes one. */
    public Device longTap(String idOrText) {
        View v = find(idOrText);
        while (!v.performLongClick() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        return settle(0.3);
    }

    /** The keyboard's action key (search, next, done, ...) on the view's text field. */
    public Device key(String id) {
        EditText field = editText(find(id));
        field.onEditorAction(field.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        return settle(0.3);
    }

    /** Types into the view's text field (the view itself, or the first one it holds). */
    public Device type(String id, String text) {
        editText(find(id)).setText(text);
        return settle(0.1);
    }

    private static EditText editText(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = editText(((ViewGroup) v).getChildAt(i));
            if (e != null) {
                return e;
            }
        }
        return null;
    }

    public Device back() {
        current().onBackPressed();
        return settle(0.3);
    }

    public String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The foreground activity and its shown texts, each with its view id. */
    public String describe() {
        StringBuilder sb = new StringBuilder("[screen] " + current().getClass().getSimpleName() + "\n");
        texts(root(), sb);
        return sb.toString();
    }

    private void texts(View v, StringBuilder sb) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() + (((TextView) v).getHint() == null ? 0 : 1) > 0) {
            String id = v.getId() > 0 ? safeName(v.getId()) : "-";
            CharSequence text = ((TextView) v).getText().length() > 0 ? ((TextView) v).getText() : "(" + ((TextView) v).getHint() + ")";
            sb.append("  ").append(id).append(": ").append(text).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    private String safeName(int id) {
        try {
            return app.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return String.valueOf(id);
        }
    }

    /** Saves a PNG of the screen (the shown dialog, if any, else the activity). */
    public File screenshot(File file) throws Exception {
        View v = root();
        int w = Math.max(v.getWidth(), 1), h = Math.max(v.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
