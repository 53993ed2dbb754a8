/*
 * Tests the launcher list and the site page. Screens are read by rendering each adapter row to
 * text. Tests tap rows, refresh from the menu and on resume, and go offline. They also check value
 * translation and layout at phone width. Time-zone and refresh-time assertions work relative to
 * the current clock, because the times in the served data are relative to now.
 */
package no.meldanix.vegvaerandroidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** J1 (site list) and J3 (site details). */
public class SiteListTest extends ServerTestBase {

    /**
     * Inflates every adapter position fresh (null convertView) and joins the texts of the given
     * view ids with "|". For example, valuename, value and valueUnit give "Vindhastighet|7.0|m/s".
     */
    static List<String> rows(ListView list, int... ids) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            StringBuilder text = new StringBuilder();
            for (int id : ids) text.append(text.length() > 0 ? "|" : "").append(((TextView) row.findViewById(id)).getText());
            rows.add(text.toString());
        }
        return rows;
    }

    @Test
    public void launcherListsEverySiteAndTapOpensIt() {
        MainActivity main = startList();
        assertEquals(List.of("Lærdal", "Hemsedal", "Filefjell", "Tyin", "Bjorli", "Jan Mayen"),
                rows(main.getListView(), R.id.name));

        tapSite(main, 2);
        SingleSite site = next(main, SingleSite.class);
        assertEquals("Hemsedal", ((TextView) site.findViewById(R.id.name)).getText().toString());
        // Site 2's page lists five values.
        assertEquals(5, site.getListAdapter().getCount());
    }

    @Test
    public void siteShowsLocalUpdateTimeAndTranslatedValuesByRank() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // Kolkata's offset is UTC+5:30, not a whole number of hours, so a time shown in UTC or
        // shifted by whole hours falls outside the 11 to 13 minute window.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            SingleSite site = openSite(1);
            assertEquals("Lærdal", ((TextView) site.findViewById(R.id.name)).getText().toString());
            // The data file has it updated 12 minutes ago; shown in the device zone, not UTC.
            String dt = ((TextView) site.findViewById(R.id.dt)).getText().toString();
            SimpleDateFormat shown = new SimpleDateFormat("yyyy d. MMM HH:mm", Locale.getDefault());
            // The shown time has no year, so the current one is prepended. Parsing uses the
            // default zone, which is Kolkata here.
            Date updated = shown.parse(Calendar.getInstance().get(Calendar.YEAR) + " " + dt);
            long minutesAgo = (System.currentTimeMillis() - updated.getTime()) / 60000;
            // The window around 12 minutes allows for minute truncation and for the time the test
            // takes to run.
            assertTrue(dt + " is " + minutesAgo + " minutes ago", minutesAgo >= 11 && minutesAgo <= 13);

            // Rows come in ranking order with translated names. airPressureAtSeaLevel keeps its
            // raw name but gets hPa.
            assertEquals(List.of(
                    "Vindhastighet|7.0|m/s",
                    "Vindkast|11.0|m/s",
                    "Vindretning|225|°SV",
                    "Sikt|2000.0|m",
                    "Lufttemperatur|-3.4|℃",
                    "Veitemperatur|-5.1|℃",
                    "Relativ luftfuktighet|87.3|%",
                    "airPressureAtSeaLevel|1013.2|hPa",
                    "Nedbørsintensitet|0.4|mm/t"), rows(site.getListView(), R.id.valuename, R.id.value, R.id.valueUnit));
        } finally {
            // The default time zone is JVM-wide, so it is restored even if an assertion fails.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void refreshReloadsSiteFromMenuAndWhenOlderThanFiveMinutesOnResume() {
        MainActivity main = startList();
        tapSite(main, 1);
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        // Built through a controller so the test can pause and resume the page.
        ActivityController<SingleSite> controller = Robolectric.buildActivity(SingleSite.class,
                shadowOf(main).getNextStartedActivity()).setup();
        SingleSite site = controller.get();

        Site before = SingleSite.singleSite;
        shadowOf(site).clickMenuItem(R.id.refresh);
        // A refresh replaces SingleSite.singleSite with a new object, so waiting for a change of
        // identity shows the reload is done.
        await(() -> SingleSite.singleSite != before);
        assertEquals(9, site.getListAdapter().getCount());

        Site fresh = SingleSite.singleSite;
        controller.pause().resume();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // An immediate pause and resume leaves the same object, because the data is still fresh.
        assertTrue(SingleSite.singleSite == fresh);

        // Moving the refresh time back by one second more than REFRESH_TIME makes the next resume
        // reload the site. Its new refresh time lies within the last minute.
        fresh.setTimeOfRefresh(new Date(System.currentTimeMillis() - Constants.REFRESH_TIME - 1000));
        controller.pause().resume();
        await(() -> SingleSite.singleSite != fresh);
        assertTrue(SingleSite.singleSite.getTimeOfRefresh().after(new Date(System.currentTimeMillis() - 60000)));
    }

    @Test
    public void siteWithNeitherWeatherNorCamerasToastsAndOpensNothing() {
        MainActivity main = startList();
        tapSite(main, 4);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(main.getString(R.string.no_stationinfo), ShadowToast.getTextOfLatestToast());
        // The tap only toasts, so no activity was started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void offlineListToastsNoInternet() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, setup toasts at once and sets no adapter, so nothing needs
        // awaiting.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(main.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertNull(main.getListAdapter());
    }

    @Test
    public void listMenuRefreshesAndOpensTheOtherScreens() {
        MainActivity main = startList();
        ListAdapter first = main.getListAdapter();
        shadowOf(main).clickMenuItem(R.id.refresh);
        // A refresh installs a new adapter instance.
        await(() -> main.getListAdapter() != first);

        shadowOf(main).clickMenuItem(R.id.show_map);
        // getNextStartedActivity consumes the intent, so each menu click is checked against its
        // own started activity.
        assertEquals(MapActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.show_favorites);
        assertEquals(FavoriteStations.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.preferences);
        assertEquals(EditPreferences.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void translateFormatsEachKindAndLeavesUnknownNamesAlone() {
        // Temperatures are rounded to one decimal: -3.44 gives -3.4.
        assertTranslated("airTemperature", "-3.44", "Lufttemperatur", "-3.4", "℃", "Temperature", 10);
        // Water film is shown to three decimals: 0.01234 gives 0.012.
        assertTranslated("waterFilmThickness", "0.01234", "Vannfilm", "0.012", "m", "WaterFilm", 40);
        // Gusts are divided by 3.6: 36 gives 10.0.
        assertTranslated("maximumWindSpeed", "36", "Vindkast", "10.0", "m/s", "Wind", 2);
        assertTranslated("windDirectionBearing", "45", "Vindretning", "45", "°NØ", "Wind", 3);
        // An unknown name keeps its value and gets no unit, no type and rank 0.
        assertTranslated("someNewSensor", "1.2345", "someNewSensor", "1.2345", null, null, 0);
    }

    private static void assertTranslated(String name, String value, String expectedName, String expectedValue,
                                         String expectedUnit, String expectedType, int expectedRank) {
        WeatherData data = new WeatherData();
        data.setValueName(name);
        data.setValue(value);
        // valueTranslate changes the WeatherData in place.
        Translate.valueTranslate(data);
        assertEquals(expectedName, data.getValueName());
        assertEquals(expectedValue, data.getValue());
        assertEquals(expectedUnit, data.getValueUnit());
        assertEquals(expectedType, data.getValueType());
        assertEquals(expectedRank, data.getValueRanking());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void phoneWidthScreenShowsNameOnOneLineAndEveryButton() {
        // The qualifiers give 360 × 640 dp at xhdpi, which is 720 × 1280 px. Native graphics mode
        // makes text measurement real, so line counts mean something.
        SingleSite site = openSite(1);
        View screen = site.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        // The decor view is measured, laid out and drawn at that pixel size, so the name's line
        // count and the button's position are set.
        screen.draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)));
        TextView name = site.findViewById(R.id.name);
        assertEquals(1, name.getLineCount());
        int[] at = new int[2];
        site.findViewById(R.id.yr_button).getLocationInWindow(at);
        // The forecast button's right edge must fit within the 720 px screen width.
        assertTrue("forecast button ends at " + (at[0] + site.findViewById(R.id.yr_button).getWidth()),
                at[0] + site.findViewById(R.id.yr_button).getWidth() <= 720);
    }
}
