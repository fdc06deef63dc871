package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.oo.YdActivity;
import com.oo.sdk.NoticeSplashActivity;
import com.oo.sdk.config.ConfigParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

/**
 * Starts the app the way its users meet it, with Robolectric as its Android host: launches
 * NoticeSplashActivity as the launcher does, follows each activity the app starts until the game,
 * lets the SDK init and the remote config (from the stand-in server) run, then sends each command
 * of the system property "commands" (space-separated, "Action!@@@@!data") to YdActivity.onJniCall
 * as the engine does. It prints the app's log lines, toasts and which screen is showing.
 *
 * mvn -B test -Prun -Dcommands='ShowBanner!@@@@!0 ShowInsert!@@@@!0'
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    private int printedLogs;
    private CharSequence printedToast;

    @Test
    public void run() throws Exception {
        // The stub server serves the remote config from stubs/data and closes when run ends, also
        // on return or exception.
        try (StubServer server = StubServer.start(Paths.get("stubs/data"))) {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            Activity screen = Robolectric.buildActivity(NoticeSplashActivity.class, launcher).setup().get();
            print("screen: " + screen.getClass().getName());
            while (!(screen instanceof YdActivity)) {
                Intent next = null;
                // Waits up to 100 steps of 100 ms, that is 10 s of looper time, for the screen to
                // start another activity.
                for (int step = 0; step < 100 && next == null; step++) {
                    pass(100);
                    next = shadowOf(screen).getNextStartedActivity();
                }
                // No activity started within those 10 s, so the run ends without sending any
                // command.
                if (next == null) {
                    print("screen stays: " + screen.getClass().getName());
                    return;
                }
                // Builds whatever class the intent names, so the host follows screens it does not
                // know by name.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next).setup().get();
                print("screen: " + type.getName());
            }
            // ConfigParser.bean is set once the remote config is parsed. This waits up to 10 s for
            // it, then goes on either way.
            for (int step = 0; step < 100 && ConfigParser.bean == null; step++) {
                pass(100);
            }
            // Gives the game's delayed start-up work time to run before the first command.
            pass(5000);
            YdActivity game = (YdActivity) screen;
            // An unset or blank property splits into one empty string, which the isEmpty check
            // skips.
            for (String command : System.getProperty("commands", "").trim().split("\\s+")) {
                if (!command.isEmpty()) {
                    print("> onJniCall(" + command + ")");
                    game.onJniCall(command);
                    // 6 s after each command lets its ad show and close before the next one.
                    pass(6000);
                }
            }
            print("screen: " + screen.getClass().getName() + (screen.isFinishing() ? " (finishing)" : ""));
        }
    }

    /** Lets time pass on the main looper, a quarter of it in real time for the network and clocks. */
    private void pass(long millis) throws InterruptedException {
        // Steps of 100 ms, so a value that is not a multiple of 100 rounds up. For example, 150
        // passes 200.
        for (long done = 0; done < millis; done += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // 25 ms of real sleep per 100 ms of looper time gives threads outside the looper a
            // quarter of the time.
            Thread.sleep(25);
            printNew();
        }
    }

    private void printNew() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; printedLogs < logs.size(); printedLogs++) {
            ShadowLog.LogItem log = logs.get(printedLogs);
            // Only the SDK tag oo_sdk and the game tag ydgame are printed.
            if (log.tag.equals("oo_sdk") || log.tag.equals("ydgame")) {
                print(log.tag + ": " + log.msg);
            }
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(printedToast)) {
            printedToast = toast;
            print("toast: " + toast);
        }
    }

    private static void print(String line) {
        System.out.println("[app] " + line);
    }
}
