/*
 * Drives the app's list and detail screens against a stub API server process. The server runs once
 * on a temp copy of the stub data and is reached through the http.proxyHost and http.proxyPort
 * properties. Tests append rows to the copy to change what the next request returns. Around each
 * test, the two data files and Picasso's singleton are reset and the proxy is pointed back at the
 * shared server, because some tests point it at a closed port, at a server with no data or at an
 * in-process HttpServer.
 */
package nortador.com.mygroupsza;

import static java.util.Arrays.asList;
import static nortador.com.mygroupsza.Server.pull;
import static nortador.com.mygroupsza.Server.shows;
import static nortador.com.mygroupsza.Server.spins;
import static nortador.com.mygroupsza.Server.texts;
import static nortador.com.mygroupsza.Server.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import nortador.com.mygroupsza.Activities.CategoryGroups;
import nortador.com.mygroupsza.Activities.GroupDetails;
import nortador.com.mygroupsza.Activities.MainActivity;

// A tall screen, so that every row of the lists is laid out.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ListsTest {
    /**
     * A temp copy of the stub data, so tests can append rows without changing stubs/server/data.
     */
    private static Path data;
    private static Process server;
    /**
     * The port Server.start chose, kept because some tests point http.proxyPort elsewhere.
     */
    private static String port;

    @BeforeClass
    public static void startServer() throws Exception {
        data = Files.createTempDirectory("api");
        for (File file : new File("stubs/server/data").listFiles()) {
            Files.copy(file.toPath(), data.resolve(file.getName()));
        }
        // Server.start reads the child process's first output line as its port and puts that port
        // in http.proxyPort, which is read back next.
        server = Server.start(data.toFile());
        port = System.getProperty("http.proxyPort");
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    @Before
    public void useServer() {
        // Points the proxy back at the shared server after a test that pointed it at another port.
        Server.useProxyPort(port);
    }

    @After
    public void restoreData() throws Exception {
        // Only these two files are restored, as they are the ones the tests append to.
        for (String file : asList("groups", "categories")) {
            Files.copy(Paths.get("stubs/server/data", file), data.resolve(file), StandardCopyOption.REPLACE_EXISTING);
        }
        // Picasso.with keeps one instance in this static field; clearing it makes the next test's
        // first call build a new instance instead of reusing the one made during this test.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    private static void addRow(String file, String row) throws Exception {
        // A row is tab-separated fields ending in a newline; the tests rely on the server seeing
        // the row on its next request.
        Files.write(data.resolve(file), (row + "\n").getBytes("UTF-8"), StandardOpenOption.APPEND);
    }

    @Test
    public void latestTabListsEveryGroupAndFetchesOnlyOnAPull() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = activity.findViewById(R.id.groups_recycler);
        // The rows arrive asynchronously, so the test polls until five rows are laid out.
        waitUntil(() -> list.getChildCount() == 5);
        assertEquals(asList("Guitar Beginners", "Weeknight Recipes", "Champions Talk", "Jazz Lovers", "Sunday League Fans"),
                texts(list, R.id.group_title));
        assertEquals(asList("Music", "Cooking", "Football", "Music", "Football"), texts(list, R.id.group_category));

        // An extra group, added after the first fetch, so only a new fetch can show it.
        addRow("groups", "6\t3\tBread Bakers\thttps://chat.example/invite/bread-bakers");
        FragmentManager fragments = activity.getSupportFragmentManager();
        // FragmentPagerAdapter's tag for page 0; detaching and attaching the fragment rebuilds the
        // tab's view from the same fragment.
        Fragment tab = fragments.findFragmentByTag("android:switcher:" + R.id.pager + ":0");
        fragments.beginTransaction().detach(tab).commitNow();
        fragments.beginTransaction().attach(tab).commitNow();
        RecyclerView shownAgain = activity.findViewById(R.id.groups_recycler);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) shownAgain.getParent();
        waitUntil(() -> shownAgain.getChildCount() == 5);
        // Five rows and no spinner after the rebuild, and the sixth row shows only after the pull;
        // waitUntil never fails by itself, so this needs its own assertion.
        assertEquals(5, shownAgain.getChildCount());
        assertFalse(swipe.isRefreshing());

        pull(swipe);
        waitUntil(() -> shownAgain.getChildCount() == 6);
        // The appended group comes first, ahead of the five older ones.
        assertEquals("Bread Bakers", texts(shownAgain, R.id.group_title).get(0));
    }

    @Test
    public void categoriesTabShowsEveryCategoryInTwoColumnsAndFetchesOnAPull() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView grid = activity.findViewById(R.id.category_recycler);
        waitUntil(() -> grid.getChildCount() == 3);
        assertEquals(asList("Football", "Music", "Cooking"), texts(grid, R.id.category_name));
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        String image = "http://groups.example/immagroupslinks/images/red.png";
        // Four tab-separated fields: an id, the name, and the same image URL twice.
        addRow("categories", "4\tTravel\t" + image + "\t" + image);
        pull((SwipeRefreshLayout) grid.getParent());
        waitUntil(() -> grid.getChildCount() == 4);
        // Unlike a new group, a new category is added last, at index 3.
        assertEquals("Travel", texts(grid, R.id.category_name).get(3));
    }

    @Test
    public void tappedCategoryListsOnlyItsGroupsFetchesOnAPullAndGoesBack() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView grid = activity.findViewById(R.id.category_recycler);
        waitUntil(() -> grid.getChildCount() == 3);
        // Child 1 is Music; the adapter starts CategoryGroups with its name and id, and the test
        // launches that screen from the recorded intent.
        grid.getChildAt(1).performClick();
        CategoryGroups screen = Robolectric.buildActivity(CategoryGroups.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("Music", ((TextView) screen.findViewById(R.id.category_title)).getText().toString());
        RecyclerView list = screen.findViewById(R.id.groups_recycler);
        waitUntil(() -> list.getChildCount() == 2);
        // Only the two Music groups are listed, not all five.
        assertEquals(asList("Guitar Beginners", "Jazz Lovers"), texts(list, R.id.group_title));

        // Category 2 is the one tapped above, so this group belongs in the open screen's list.
        addRow("groups", "6\t2\tChoir Singers\thttps://chat.example/invite/choir-singers");
        pull((SwipeRefreshLayout) list.getParent());
        waitUntil(() -> list.getChildCount() == 3);
        assertEquals("Choir Singers", texts(list, R.id.group_title).get(0));

        screen.findViewById(R.id.awv_toolbar_backBtn).performClick();
        // isFinishing becomes true once finish() is called, which the back button does here.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void tappedGroupShowsItsDetailsAdsAndLinks() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = activity.findViewById(R.id.groups_recycler);
        waitUntil(() -> list.getChildCount() == 5);
        // Child 1 is Weeknight Recipes; its name, image URL and link travel as extras.
        list.getChildAt(1).performClick();
        GroupDetails details = Robolectric.buildActivity(GroupDetails.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("Weeknight Recipes", ((TextView) details.findViewById(R.id.groupName)).getText().toString());
        ImageView image = details.findViewById(R.id.groupImage);
        // Picasso loads the image asynchronously, so the test polls for a drawable first.
        waitUntil(() -> image.getDrawable() != null);
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        // One view is expected in the native ad container, and a TextView reading Ad is expected
        // under adView.
        assertEquals(1, ((ViewGroup) details.findViewById(R.id.native_ad_container)).getChildCount());
        assertTrue(shows(details.findViewById(R.id.adView), "Ad"));

        details.findViewById(R.id.joinBtn).performClick();
        Intent join = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, join.getAction());
        assertEquals("https://chat.example/invite/weeknight-recipes", join.getDataString());
        details.findViewById(R.id.otherapp).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(details).getNextStartedActivity().getAction());
        details.findViewById(R.id.awv_toolbar_backBtn).performClick();
        assertTrue(details.isFinishing());
    }

    @Test
    public void offlineScreensSayNoInternetConnectionAndStopTheSpinner() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, ConnectionHandler.isConnected returns false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        waitUntil(() -> shows(activity.getWindow().getDecorView(), "No internet connection"));
        assertTrue(shows(activity.getWindow().getDecorView(), "No internet connection"));

        // The same extras the category adapter sets, built by hand for the Music category.
        Intent intent = new Intent(activity, CategoryGroups.class).putExtra("category_name", "Music").putExtra("category_id", "2");
        CategoryGroups screen = Robolectric.buildActivity(CategoryGroups.class, intent).setup().get();
        waitUntil(() -> shows(screen.getWindow().getDecorView(), "No internet connection"));
        assertTrue(shows(screen.getWindow().getDecorView(), "No internet connection"));
        pull(screen.findViewById(R.id.swipe_refresh_layout));
        assertFalse(spins(screen.getWindow().getDecorView()));
    }

    /** A server that answers every request with the body, after the delay. */
    private static HttpServer answering(String body, long delayMillis) throws Exception {
        // Port 0 lets the system pick a free loopback port, and the context at / matches every
        // path.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try {
                // The delay holds the answer back, for the test in which the screen is gone before
                // the answer arrives.
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            // The content length is body.length(), which matches the byte count as long as the
            // body is ASCII, as both bodies here are.
            exchange.sendResponseHeaders(200, body.length());
            exchange.getResponseBody().write(body.getBytes());
            exchange.close();
        });
        server.start();
        // Points the app at this server; useServer restores the shared port before the next test.
        Server.useProxyPort(server.getAddress().getPort());
        return server;
    }

    // Each failure shows its message and stops the spinner.
    @Test
    public void failuresShowTheirMessages() throws Exception {
        // Nothing listens where the proxy points: a network failure.
        try (ServerSocket closed = new ServerSocket(0)) {
            // The port is freed when the block closes the socket, so connections to it are
            // refused.
            Server.useProxyPort(closed.getLocalPort());
        }
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        String networkError = activity.getString(R.string.network_error);
        View tabs = activity.getWindow().getDecorView();
        // The tabs report a network failure as a toast, and the spinner must stop as well.
        waitUntil(() -> ShadowToast.showedToast(networkError) && !spins(tabs));
        assertTrue(ShadowToast.showedToast(networkError));
        assertFalse(spins(tabs));

        // No data files: the server answers 500.
        Process emptyServer = Server.start(Files.createTempDirectory("empty").toFile());
        Intent intent = new Intent(activity, CategoryGroups.class).putExtra("category_name", "Music").putExtra("category_id", "2");
        try {
            // CategoryGroups shows the server-busy message as text inside its window, not as a
            // toast.
            View screen = Robolectric.buildActivity(CategoryGroups.class, intent).setup().get().getWindow().getDecorView();
            String busy = activity.getString(R.string.serverbusy_error);
            waitUntil(() -> shows(screen, busy) && !spins(screen));
            assertTrue(shows(screen, busy));
            assertFalse(spins(screen));
        } finally {
            emptyServer.destroy();
        }

        // An answer that is not the API's JSON.
        HttpServer malformed = answering("{}", 0);
        try {
            View tabsAgain = Robolectric.setupActivity(MainActivity.class).getWindow().getDecorView();
            // The text is the org.json exception message for a missing key, shown as it is.
            waitUntil(() -> ShadowToast.showedToast("No value for HD_VIDEO") && !spins(tabsAgain));
            assertTrue(ShadowToast.showedToast("No value for HD_VIDEO"));
            assertFalse(spins(tabsAgain));
            View screen = Robolectric.buildActivity(CategoryGroups.class, intent).setup().get().getWindow().getDecorView();
            waitUntil(() -> shows(screen, "No value for HD_VIDEO") && !spins(screen));
            assertTrue(shows(screen, "No value for HD_VIDEO"));
            assertFalse(spins(screen));
        } finally {
            malformed.stop(0);
        }
    }

    @Test
    public void answersThatArriveAfterTheTabsAreGoneAreDropped() throws Exception {
        // One group titled Late, in the field names of the API's JSON, sent after 300 ms.
        HttpServer slow = answering("{\"HD_VIDEO\":[{\"id\":\"1\",\"cid\":\"1\",\"cat_id\":\"1\",\"video_title\":\"Late\","
                + "\"video_url\":\"u\",\"category_name\":\"Late\",\"category_image\":\"i\",\"category_image_thumb\":\"i\"}]}", 300);
        try {
            // This activity is destroyed before its tabs' requests are answered.
            Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
            // The gone tabs' answers come first, then these tabs' own.
            RecyclerView list = Robolectric.setupActivity(MainActivity.class).findViewById(R.id.groups_recycler);
            waitUntil(() -> list.getChildCount() == 1);
            // Exactly one row, so the destroyed tabs' answers added nothing to this list.
            assertEquals(asList("Late"), texts(list, R.id.group_title));
        } finally {
            slow.stop(0);
        }
    }
}
