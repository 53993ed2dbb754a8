package no.meldanix.vegvaerandroidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import roadweather.RoadWeatherServer;

/**
 * Runs the app under Robolectric against the road-weather API stand-in from stubs/server on
 * 127.0.0.1, which the system property roadweather.url points the app at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    @BeforeClass
    public static void startServer() throws IOException {
        if (System.getProperty("roadweather.url") == null) {
            System.setProperty("roadweather.url", RoadWeatherServer.start(RoadWeatherServer.DATA_FILE, 0));
        }
    }

    /** The app keeps its data in statics, which outlive a test. */
    @Before
    public void clearAppState() {
        LoadSites.siteList = null;
        SingleSite.singleSite = new Site();
        LoadHistory.historyList = new ArrayList<WeatherData>();
        LoadHistory.historyERROR = 0;
        LoadWindHistory.historyERROR = 0;
    }

    /** Runs the main looper until the AsyncTasks have delivered what the condition waits for. */
    static void await(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the activity that `from` starts, checks its class, and starts it as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static MainActivity startList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> main.getListAdapter() != null);
        shadowOf(main).clearNextStartedActivities(); // the request for the location permission
        return main;
    }

    /** Taps the row of the site in a list of sites (row ids are site ids). */
    static void tapSite(android.app.ListActivity list, int siteId) {
        ListView listView = list.getListView();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            if (listView.getAdapter().getItemId(i) == siteId) {
                listView.performItemClick(null, i, siteId);
                return;
            }
        }
        fail("no row for site " + siteId);
    }

    /** Opens a site the way a user does: the launcher's list, then a tap on the site. */
    static SingleSite openSite(int siteId) {
        MainActivity main = startList();
        tapSite(main, siteId);
        return next(main, SingleSite.class);
    }
}
