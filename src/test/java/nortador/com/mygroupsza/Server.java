package nortador.com.mygroupsza;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Starts stubs/server/ApiServer.java for the tests and the launcher, points the app's http proxy
 * setting at it, and waits for what the app shows.
 */
final class Server {

    static Process start(File dataDir) throws IOException {
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/server/ApiServer.java", "0", dataDir.getPath())
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        useProxyPort(new BufferedReader(new InputStreamReader(server.getInputStream())).readLine());
        return server;
    }

    static void useProxyPort(Object port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /**
     * Under the paused main looper, the AsyncTasks, Volley and Picasso deliver only while it idles:
     * idles it, giving their threads real time, until the condition holds or 20 s have passed.
     */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    /** What the user's pull does once it passes the threshold. */
    static void pull(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    static List<String> texts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** Whether a TextView under the view, a Snackbar's among them, shows the text. */
    static boolean shows(View view, String text) {
        return has(view, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** Whether a SwipeRefreshLayout under the view still shows its spinner. */
    static boolean spins(View view) {
        return has(view, v -> v instanceof SwipeRefreshLayout && ((SwipeRefreshLayout) v).isRefreshing());
    }

    private static boolean has(View view, Predicate<View> test) {
        if (test.test(view)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (has(((ViewGroup) view).getChildAt(i), test)) {
                return true;
            }
        }
        return false;
    }
}
