package com.neo.neologistics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.neo.neologistics.driver.AppController;
import com.neo.neologistics.stub.FleetServer;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Shared test helpers: the stub server with fresh data, and waiting for Volley's answers. */
public final class Fleet {

    private Fleet() {
    }

    /** Starts the stub server once and puts its data back as stubs/data.json has it. */
    public static void start() throws Exception {
        FleetServer.start();
        // A POST to /stub/reset restores the data that earlier tests changed. Any answer other
        // than 200 stops the test.
        HttpURLConnection reset = (HttpURLConnection) new URL(FleetServer.BASE + "/stub/reset").openConnection();
        reset.setRequestMethod("POST");
        if (reset.getResponseCode() != 200) throw new IllegalStateException("stub reset failed");
        reset.disconnect();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The limit is ten seconds. After that an AssertionError fails the test rather than
        // letting it hang.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first runs Volley's callbacks, which are posted to the main looper, before
            // the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            // The pause gives Volley's network threads time to answer between idles.
            Thread.sleep(20);
        }
    }

    /** Waits for a toast with exactly this text. */
    public static void waitForToast(String text) throws InterruptedException {
        waitUntil(() -> ShadowToast.showedToast(text));
    }

    /** Waits until the activity starts another screen, and returns its intent. */
    public static Intent waitForNext(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the array keeps it for the
        // caller.
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Creates and shows the screen that an intent names, once what it loads on opening has come. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // The wait counts every request still in the shared queue, including those of other
        // screens.
        waitUntil(() -> inFlight() == 0);
        return activity;
    }

    /** The requests that Volley has not yet answered on the main thread. */
    static int inFlight() {
        try {
            // Reads Volley's private set of requests by reflection. If the field is absent, an
            // IllegalStateException is thrown.
            Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
            current.setAccessible(true);
            Set<?> requests = (Set<?>) current.get(AppController.getInstance().getRequestQueue());
            // The set is locked while read, because Volley changes it from other threads.
            synchronized (requests) {
                return requests.size();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks a view; screens started before the click are no longer awaited (Robolectric keeps one queue). */
    public static void click(Activity activity, int id) {
        // The empty loop drains the queue, one intent per call, so a later waitForNext sees only
        // what this click starts.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
        View view = activity.findViewById(id);
        view.performClick();
    }
}
