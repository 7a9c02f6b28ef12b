/*
 * Gives each test a local HTTP server on a free port and points Variables.offersUrl at it. Its
 * static helpers launch the app, pump the main looper until a condition holds, and find, read and
 * click views by their text. Static Variables fields outlive a test, so the @Before step resets
 * the ones tests depend on, and the server is stopped after each test.
 */
package com.ralberel.packages;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralberel.packages.activity.ActivityLoading;
import com.ralberel.packages.activity.ActivityMain;
import com.ralberel.packages.util.Variables;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

/** Starts a test server on a free port (stubs/server, with offers of the test's own) and drives screens. */
public abstract class AppTestBase {

    protected HttpServer server;
    /**
     * The handler reads it on every request, so a test can replace it even after the server has
     * started. One URL has no scheme and one uses https, so tapping the offers reaches both
     * branches of Helper.onVerificationUrl.
     */
    protected String offersJson = "{\"offers\": ["
            + "{\"title\": \"Alpha\", \"description\": \"First\", \"image\": \"\", \"url\": \"example.com/alpha\", \"category\": \"Games\"},"
            + "{\"title\": \"Beta\", \"description\": \"Second\", \"image\": \"\", \"url\": \"https://example.com/beta\", \"category\": \"Tools\"}]}";

    @Before
    public void startServer() throws Exception {
        // JsonDataParser appends offers and a purchase clears isNotPremium, so both are reset
        // before every test.
        Variables.offerItemList.clear();
        Variables.isNotPremium = true;
        // Port 0 lets the system pick a free port, and backlog 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = path.equals("/offers.json") ? offersJson.getBytes("UTF-8")
                    : Files.readAllBytes(Paths.get("stubs/server", path));
            // A length of 0 makes HttpServer send a chunked response, which still works for an
            // empty file.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Set after start, so the real port is known.
        Variables.offersUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/offers.json";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Runs the main looper until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // Ten-second deadline. The condition is checked first, so one that already holds returns
        // at once.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Runs queued main-thread work, such as onPostExecute and posted fragment
            // transactions; the sleep gives background threads time to progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits until the main screen shows the page with the title. */
    public static void openPage(Activity activity, String title) {
        waitFor(() -> title.equals(activity.getTitle().toString()));
    }

    /** Launches the app as a user does and returns the main screen it opens. */
    public static ActivityMain launch() {
        Activity loading = Robolectric.buildActivity(ActivityLoading.class).setup().get();
        // Robolectric records started activities without launching them, so the intent is peeked
        // until it appears, and ActivityMain is then built from it by hand.
        waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null);
        Intent main = shadowOf(loading).getNextStartedActivity();
        return Robolectric.buildActivity(ActivityMain.class, main).setup().get();
    }

    /** Waits for the current page's list and returns it. */
    public static RecyclerView page(Activity activity) {
        waitFor(() -> {
            RecyclerView list = activity.findViewById(R.id.recycleView);
            return list != null && list.getAdapter() != null;
        });
        RecyclerView list = activity.findViewById(R.id.recycleView);
        // An exact, very tall size makes RecyclerView lay out and bind every row, not only those
        // that fit on one screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    /** The texts shown in a view tree. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown is false for a view that is GONE or under a hidden parent, so hidden
        // descriptions are left out.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** Clicks the view that shows the text, or the list item that holds it. */
    public static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        // Climbs to the first ancestor with a listener, such as the row view of a menu item; a
        // Button is a TextView with its own listener, so it is clicked directly.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    protected static View find(View view, String text) {
        // Returns the first match in depth-first order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
