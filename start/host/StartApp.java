package host;

import android.content.Intent;

import com.syritor.fxw.baseapplication.main.activitys.MipushTestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

/**
 * The start: launches the app under Robolectric with the backend stand-in on loopback, then runs
 * the optional steps file (-Dsteps=FILE), one step a line:
 *   tap ID_OR_TEXT | longtap ID_OR_TEXT | type ID TEXT | key ID | sms ID PHONE | allow
 *   | picture FILE | notification BODY | back | wait SECONDS
 * (ID#N names the N-th shown view of that id, e.g. a cell of a grid; key presses the keyboard's
 * action key on field ID; sms types into view ID the code that the backend stand-in printed for
 * PHONE, as a person would; allow answers the system's permission dialog; picture answers the
 * waiting or next request for a picture, as the gallery, camera or crop app would, with FILE;
 * notification is a tap on a push notification whose JSON body the push SDK hands over)
 * After the launch and after each step it prints the foreground activity with its shown texts
 * and saves a PNG of the screen under target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        Device.startServer();
        System.out.println("[host] backend stand-in at " + Device.serverUrl);
        Device device = new Device().launch();
        int n = 0;
        show(device, n++, "launch");
        String steps = System.getProperty("steps");
        List<String> lines = steps == null ? Collections.emptyList()
                : Files.readAllLines(new File(steps).toPath(), StandardCharsets.UTF_8);
        for (String line : lines) {
            String[] p = line.trim().split("\\s+", 3);
            if (p[0].isEmpty() || p[0].startsWith("#")) {
                continue;
            }
            switch (p[0]) {
                case "tap": device.tap(line.trim().substring(4).trim()); break;
                case "longtap": device.longTap(line.trim().substring(8).trim()); break;
                case "type": device.type(p[1], p.length > 2 ? p[2] : ""); break;
                case "key": device.key(p[1]); break;
                case "allow": device.allow(); break;
                case "picture": device.picture(new File(line.trim().substring(8).trim())); break;
                case "sms": device.type(p[1], Device.server.state().smsCodes.get(p[2])); break;
                case "notification": device.start(new Intent(device.app, MipushTestActivity.class)
                        .putExtra("body", line.trim().substring(12).trim())); break;
                case "back": device.back(); break;
                case "wait": device.settle(Double.parseDouble(p[1])); break;
                default: System.out.println("[host] unknown step: " + line); continue;
            }
            show(device, n++, line.trim());
        }
    }

    private void show(Device device, int n, String step) throws Exception {
        device.settle(0.5);
        System.out.println("[step " + n + "] " + step);
        System.out.print(device.describe());
        File png = device.screenshot(new File("target/start/" + String.format("%02d", n) + "-"
                + device.current().getClass().getSimpleName() + ".png"));
        System.out.println("[png] " + png.getPath());
    }
}
