/*
 * Tests small utilities against a loopback HttpServer started before and stopped after each test.
 * Covered are the HTTP helper's GET and POST encoding, status codes and failure codes,
 * WebAccessThread's delivery on the main thread, stream reading, WeightRandom, the view builders
 * and the network check. The echo reply lets each assertion see exactly which method, query and
 * body the helper sent.
 */
package com.oo.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oo.Host;
import com.oo.sdk.config.WeightRandom;
import com.oo.sdk.utils.net.HttpConnectionHelper;
import com.oo.sdk.utils.net.HttpConnectionHelper.ConnectResult;
import com.oo.sdk.utils.net.StreamParser;
import com.oo.sdk.utils.net.WebAccessThread;
import com.sun.net.httpserver.HttpServer;
import com.yd.sdk.m233.utils.NetworkUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private HttpServer echo;
    private String url;

    /** Answers each request with its method, query and body; /missing with 404. */
    @Before
    public void startEcho() throws Exception {
        // Port 0 takes a free port, which is read back below to build url.
        echo = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        echo.createContext("/", exchange -> {
            // The reply text is "METHOD query body". A request without a query shows the literal
            // "null", because getRawQuery returns null and string concatenation prints it.
            String text = exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] body = text.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        echo.start();
        url = "http://127.0.0.1:" + echo.getAddress().getPort() + "/echo";
    }

    @After
    public void stopEcho() {
        echo.stop(0);
    }

    @Test
    public void getAndPostSendTheirParametersAndOnlyA200HasABody() throws Exception {
        // LinkedHashMap keeps insertion order, so the encoding is fixed as a=1&b=x+y&c=: the space
        // is form-encoded as + and the null value is sent empty.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("a", 1);
        params.put("b", "x y");
        params.put("c", null);
        // GET puts the parameters in the query with an empty body. POST puts them in the body and
        // leaves the query null.
        assertEquals("GET a=1&b=x+y&c= ", HttpConnectionHelper.get(url, params).getResult());
        assertEquals("GET null ", HttpConnectionHelper.get(url).getResult());
        assertEquals("POST null a=1&b=x+y&c=", HttpConnectionHelper.post(url, params).getResult());
        assertEquals("POST null ", HttpConnectionHelper.post(url, null).getResult());

        // A non-200 status keeps its code, but the result is the empty string.
        ConnectResult missing = HttpConnectionHelper.get(url.replace("/echo", "/missing"));
        assertEquals(404, missing.getResponseCode());
        assertEquals("", missing.getResult());
        // Once the echo server is stopped, the connection fails and both helpers report -1 instead
        // of throwing.
        echo.stop(0);
        assertEquals(-1, HttpConnectionHelper.get(url).getResponseCode());
        assertEquals(-1, HttpConnectionHelper.post(url, params).getResponseCode());
        // A server that takes the request and never answers: the read times out.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            String silentUrl = "http://127.0.0.1:" + silent.getLocalPort() + "/";
            // The POST runs on another thread so the 30-second get bounds the test if the helper
            // never times out.
            Future<ConnectResult> post = Executors.newSingleThreadExecutor().submit(() -> HttpConnectionHelper.post(silentUrl, params));
            assertEquals(-1, post.get(30, TimeUnit.SECONDS).getResponseCode());
        }
    }

    @Test
    public void webAccessThreadAnswersOnTheMainThread() throws Exception {
        AtomicReference<ConnectResult> answer = new AtomicReference<>();
        AtomicReference<Thread> thread = new AtomicReference<>();
        // true selects the POST path, as the "POST null " reply shows. The callback records its
        // thread so it can be compared with the main looper's thread.
        new WebAccessThread(url, true, result -> {
            answer.set(result);
            thread.set(Thread.currentThread());
        }).executeSafe();
        // settle waits for both the background request and the callback posted back to the main
        // thread.
        Host.settle(() -> answer.get() != null);
        assertEquals("POST null ", answer.get().getResult());
        assertEquals(android.os.Looper.getMainLooper().getThread(), thread.get());
    }

    @Test
    public void streamParserJoinsLinesWithoutSeparators() {
        // "a\r\nb\n" comes back as "ab": the line terminators are dropped and lines are joined
        // with nothing between them.
        assertEquals("ab", StreamParser.parseStringFromInputStream(new ByteArrayInputStream("a\r\nb\n".getBytes())));
    }

    @Test
    public void weightRandomPicksOnlyPositiveWeights() {
        // An empty WeightRandom returns null. Zero and negative weights are never picked, so with
        // 0, 3 and -1 every draw is "always", and clear empties it again.
        assertNull(WeightRandom.create().next());
        WeightRandom<String> random = new WeightRandom<String>().add("never", 0).add("always", 3).add("negative", -1);
        for (int i = 0; i < 30; i++) {
            assertEquals("always", random.next());
        }
        assertNull(random.clear().next());
    }

    @Test
    public void viewUtilsConvertsDipAndBuildsViews() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        float density = activity.getResources().getDisplayMetrics().density;
        // dip2px rounds to nearest: at density 2, 10 dip gives (int)(20 + 0.5) = 20.
        assertEquals((int) (10 * density + 0.5f), ViewUtils.dip2px(activity, 10));

        int[] margins = {1, 2, 3, 4};
        // The width of 100 is converted from dip and -1 is kept as is. The fourth margin becomes
        // the bottom margin, also converted from dip.
        FrameLayout frame = ViewUtils.getFrameLayout(activity, 100, -1, Gravity.CENTER, margins, 0, null);
        FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) frame.getLayoutParams();
        assertEquals(ViewUtils.dip2px(activity, 100), frameParams.width);
        assertEquals(-1, frameParams.height);
        assertEquals(Gravity.CENTER, frameParams.gravity);
        assertEquals(ViewUtils.dip2px(activity, 4), frameParams.bottomMargin);

        TextView text = ViewUtils.getTextView(activity, "hi", -1, 12, Gravity.LEFT);
        assertTrue(text.getLayoutParams() instanceof LinearLayout.LayoutParams);
        assertEquals("hi", text.getText().toString());
        LinearLayout strip = (LinearLayout) ViewUtils.skipBanner(new FrameLayout(activity));
        assertEquals(2, strip.getChildCount());
    }

    @Test
    public void networkIsAvailableOnlyWhenConnected() {
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric starts with a connected active network; clearing the active network info
        // makes the check report no network.
        assertTrue(NetworkUtils.isNetworkAvailable(context));
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(NetworkUtils.isNetworkAvailable(context));
    }
}
