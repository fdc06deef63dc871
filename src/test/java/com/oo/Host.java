package com.oo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowLog;

import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import stubserver.StubServer;

/** What the tests need of the host: the stand-in server, waiting for other threads, the log. */
public final class Host {
    private Host() {
    }

    public static StubServer startServer() throws Exception {
        // Path relative to the directory the tests run in.
        return StubServer.start(Paths.get("src/test/resources/stubdata"));
    }

    /** Runs the main looper until the condition holds, giving background requests real time. */
    public static void settle(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about 10 s of real time, so threads outside the looper can
        // finish.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Fails the test if the time runs out before the condition holds.
        assertTrue(condition.getAsBoolean());
    }

    /** The log messages written so far under the tag. */
    public static List<String> logs(String tag) {
        // Includes every line logged so far in the current test, not only the newest ones.
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }
}
