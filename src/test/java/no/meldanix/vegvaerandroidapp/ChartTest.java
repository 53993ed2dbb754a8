/*
 * Robolectric tests that tapping a value row in a site's list opens the matching chart activity,
 * and that the chart has the expected title, points, axes and tooltip text. The helpers find a row
 * by its value name, take the next started activity through ServerTestBase, and read the chart
 * from its fragment after idling the main looper, so the activity's resume work has already run.
 * Expected counts are the served history points that fall within the chosen period, minus any
 * reading whose value is empty. The last test checks the wind-direction sectors directly.
 */
package no.meldanix.vegvaerandroidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.shinobicontrols.charts.CartesianSeries;
import com.shinobicontrols.charts.DataPoint;
import com.shinobicontrols.charts.DateTimeAxis;
import com.shinobicontrols.charts.NumberAxis;
import com.shinobicontrols.charts.Series;
import com.shinobicontrols.charts.ShinobiChart;
import com.shinobicontrols.charts.SupportChartFragment;
import com.shinobicontrols.charts.TickMark;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** J8 (value history charts) and J9 (wind chart). */
public class ChartTest extends ServerTestBase {

    /** Taps the row of the value in the site's list. */
    static void tapValue(SingleSite site, String valueName) {
        // Scans the rows for a value name and clicks the first match with the adapter's id, as a
        // real tap would. A missing name fails the test.
        for (int i = 0; i < site.getListAdapter().getCount(); i++) {
            if (((WeatherData) site.getListAdapter().getItem(i)).getValueName().equals(valueName)) {
                site.getListView().performItemClick(null, i, site.getListAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("no row " + valueName);
    }

    static ShinobiChart chartOf(FragmentActivity activity) {
        // Idling lets the fragment attach and onResume build and fill the chart.
        shadowOf(Looper.getMainLooper()).idle();
        return ((SupportChartFragment) activity.getSupportFragmentManager().findFragmentById(R.id.shinobichart)).getShinobiChart();
    }

    static ShinobiChart openChart(SingleSite site, String valueName, Class<? extends FragmentActivity> expected) {
        tapValue(site, valueName);
        // Passes the expected class to ServerTestBase's next and reads the chart of the activity
        // it returns.
        return chartOf(next(site, expected));
    }

    @SuppressWarnings("unchecked")
    static List<DataPoint<Date, Double>> points(Series<?> series) {
        // Copies the series' data adapter into a list. The cast is unchecked because the series
        // has wildcard types.
        return new ArrayList<DataPoint<Date, Double>>(series.getDataAdapter());
    }

    static String tooltip(ShinobiChart chart, Series<?> series, DataPoint<?, ?> point) {
        // Tracking the crosshair on a point runs the activity's tooltip listener, and the text it
        // set is read back.
        return ((TextView) chart.getCrosshair().track((CartesianSeries<?>) series, point).getView()).getText().toString();
    }

    @Test
    public void temperatureRowOpensChartOfTheLastDayWithTooltip() {
        ShinobiChart chart = openChart(openSite(1), "Lufttemperatur", TemperatureChartActivity.class);
        assertEquals("Lufttemperatur ved Lærdal", chart.getTitle());
        assertEquals(1, chart.getSeries().size());
        List<DataPoint<Date, Double>> points = points(chart.getSeries().get(0));
        // 24 hours hold the points from 15 to 1275 minutes back; the one at 1455 is older, and the
        // empty reading at 105 is left out (as in every chart below)
        assertEquals(8, points.size());
        // Points are newest first, so index 0 is 15 minutes back and index 7 is 1275 minutes back.
        assertEquals(-2.9, points.get(0).getY(), 1e-9);
        assertEquals(-4.7, points.get(7).getY(), 1e-9);
        // Timestamps are UTC: the newest point is 15 minutes back in any zone
        long minutesAgo = (System.currentTimeMillis() - points.get(0).getX().getTime()) / 60000;
        // Dividing by 60000 truncates, and the test run adds a little time, so the check allows 14
        // to 16 minutes.
        assertTrue("newest point " + minutesAgo + " minutes ago", minutesAgo >= 14 && minutesAgo <= 16);

        // The time is formatted by the axis itself, so the expected text follows whatever format
        // the axis uses.
        String time = ((DateTimeAxis) chart.getXAxis()).getFormattedString(points.get(0).getX());
        assertEquals(time + "\nLufttemperatur:\n-2.9 ℃", tooltip(chart, chart.getSeries().get(0), points.get(0)));
    }

    @Test
    public void periodOfThirtyDaysGivesEveryPointOfThemAndStartsTheAxisThen() {
        // chartOption is in hours. Setting 720, which is 30 days, before the chart opens makes the
        // activity read it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("chartOption", "720").apply();
        ShinobiChart chart = openChart(openSite(1), "Lufttemperatur", TemperatureChartActivity.class);
        // 720 hours hold the points from 15 minutes to 14 days back; the one 31 days back is older
        List<DataPoint<Date, Double>> points = points(chart.getSeries().get(0));
        assertEquals(10, points.size());
        assertEquals(-8.1, points.get(9).getY(), 1e-9);
        long hoursBack = (System.currentTimeMillis() - ((DateTimeAxis) chart.getXAxis()).getDefaultRange().getMinimum().getTime()) / 3600000;
        // Elapsed test time only adds to the gap, and the division truncates, so the axis start
        // reads exactly 720 hours back.
        assertEquals(720, hoursBack);
    }

    @Test
    public void eachValueTypeOpensItsChart() {
        SingleSite site = openSite(1);
        ShinobiChart humidity = openChart(site, "Relativ luftfuktighet", HumidityChartActivity.class);
        assertEquals("Relativ luftfuktighet (%) ved Lærdal", humidity.getTitle());
        // The humidity axis tops out at 100 % by default.
        assertEquals(100.0, ((NumberAxis) humidity.getYAxis()).getDefaultRange().getMaximum(), 0);
        DataPoint<Date, Double> first = points(humidity.getSeries().get(0)).get(0);
        // Only the end of the tooltip is checked, because the time prefix changes from run to run.
        assertTrue(tooltip(humidity, humidity.getSeries().get(0), first).endsWith("\nRelativ luftfuktighet:\n85.5 %"));

        ShinobiChart pressure = openChart(site, "airPressureAtSeaLevel", PressureChartActivity.class);
        assertEquals("Lufttrykk ved havnivå ved Lærdal", pressure.getTitle());
        assertEquals(8, points(pressure.getSeries().get(0)).size());

        ShinobiChart visibility = openChart(site, "Sikt", VisibilityChartActivity.class);
        assertEquals("Sikt (m) ved Lærdal", visibility.getTitle());
        assertEquals(8, points(visibility.getSeries().get(0)).size());

        // A value with no dedicated chart opens ChartActivity, which is titled with the station
        // name and names the series by value and unit.
        ShinobiChart other = openChart(site, "Nedbørsintensitet", ChartActivity.class);
        assertEquals("Lærdal sentrum", other.getTitle());
        assertEquals("Nedbørsintensitet, mm/t", other.getSeries().get(0).getTitle());
        assertEquals(8, points(other.getSeries().get(0)).size());
    }

    @Test
    public void windRowOpensSpeedAndGustInMetresPerSecondAndDirectionOnCompassAxis() {
        ShinobiChart chart = openChart(openSite(1), "Vindhastighet", WindChartActivity.class);
        assertEquals("Vind (m/s) ved Lærdal", chart.getTitle());
        assertEquals(3, chart.getSeries().size());
        Series<?> speed = chart.getSeries().get(0), gust = chart.getSeries().get(1), direction = chart.getSeries().get(2);
        assertEquals("Vindhastighet", speed.getTitle());
        // Speed and gust are divided by 3.6, from km/h to m/s, so 20.6 becomes about 5.72 and is
        // shown as 5.7.
        assertEquals(20.6 / 3.6, points(speed).get(0).getY(), 1e-9);
        assertEquals(8, points(speed).size());
        assertEquals("Vindkast", gust.getTitle());
        assertEquals(32.7 / 3.6, points(gust).get(0).getY(), 1e-9);
        assertEquals("Vindretning", direction.getTitle());
        // Direction stays in degrees and is not converted.
        assertEquals(207.0, points(direction).get(0).getY(), 1e-9);

        NumberAxis compass = (NumberAxis) ((CartesianSeries<?>) direction).getYAxis();
        // Direction has its own y axis, separate from the speed axis.
        assertTrue(compass != chart.getYAxis());
        List<String> labels = new ArrayList<>();
        for (TickMark tick : compass.getTickMarks()) labels.add(tick.getLabelText());
        // The compass axis shows five labels, from north round to north again.
        assertEquals(List.of("N", "Ø", "S", "V", "N"), labels);
        assertTrue(tooltip(chart, speed, points(speed).get(0)).endsWith("\nVindhastighet:\n5.7 m/s"));
    }

    @Test
    public void valueWithoutHistoryToastsForBothLoadersAndAFailureDoesNotBlockTheNextChart() {
        SingleSite hemsedal = openSite(2);
        // Site 2's values have no history. Each tap ends in a toast, and the await covers the
        // asynchronous loaders.
        tapValue(hemsedal, "Veitemperatur");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(hemsedal.getString(R.string.no_history), ShadowToast.getTextOfLatestToast());
        // Clearing the toast makes the next await wait for a new one instead of passing on the
        // old.
        ShadowToast.reset();
        tapValue(hemsedal, "Vindhastighet");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(hemsedal.getString(R.string.no_history), ShadowToast.getTextOfLatestToast());
        // Neither failed load started a chart activity.
        assertNull(shadowOf(hemsedal).getNextStartedActivity());

        // LoadHistory's error flag is still set; the wind chart of another site opens all the same
        openChart(openSite(1), "Vindhastighet", WindChartActivity.class);
    }

    @Test
    public void windDirectionSectors() {
        // Sectors are 22.5 degrees wide and centred on the compass points. North runs from 348.75
        // up to 11.25, so 11.25 is already NNØ, 200 falls in SSV (191.25 to 213.75), and an empty
        // bearing gives "NAN".
        String[] bearings = {"0", "11.25", "33.75", "45", "200", "348.75", "350", ""};
        String[] expected = {"N", "NNØ", "NØ", "NØ", "SSV", "N", "N", "NAN"};
        for (int i = 0; i < bearings.length; i++) {
            assertEquals("bearing " + bearings[i], expected[i], Translate.convertWindDirection(bearings[i]));
        }
    }
}
