package no.meldanix.vegvaerandroidapp;

import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.JUnitCore;

import roadweather.RoadWeatherServer;

/**
 * The start command of the README (not part of the test run): starts the API stand-in from
 * stubs/server on 127.0.0.1, has Robolectric start the launcher against it and prints what the
 * screen shows.
 */
public class StartApp extends ServerTestBase {

    public static void main(String[] args) throws Exception {
        System.setProperty("roadweather.url", RoadWeatherServer.start(RoadWeatherServer.DATA_FILE, 0));
        System.out.println("API stand-in: " + System.getProperty("roadweather.url"));
        System.exit(JUnitCore.runClasses(StartApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void showLauncher() {
        MainActivity main = startList();
        System.out.println("== " + main.getString(R.string.app_name) + " ==");
        ListAdapter sites = main.getListAdapter();
        for (int i = 0; i < sites.getCount(); i++) {
            System.out.println(((Site) sites.getItem(i)).getSiteName());
        }
    }
}
