/*
 * Sets the map type, the coordinate format and the chart hours through the EditPreferences
 * screen's own Preference objects, then checks that the info dialog, the temperature chart and a
 * new map all follow them.
 */
package no.meldanix.vegvaerandroidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.EditTextPreference;
import android.preference.ListPreference;

import com.google.android.gms.maps.GoogleMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** J10: what is chosen in the preferences is what the map, the station info and the charts use. */
public class PreferencesTest extends ServerTestBase {

    @SuppressWarnings("deprecation")
    @Test
    public void choicesMadeOnTheScreenAreFollowed() {
        EditPreferences preferences = Robolectric.buildActivity(EditPreferences.class).setup().get();
        ListPreference map = (ListPreference) preferences.findPreference("mapOption");
        ListPreference coordinates = (ListPreference) preferences.findPreference("coordinateOption");
        EditTextPreference hours = (EditTextPreference) preferences.findPreference("chartOption");
        // The chart span starts at "24" hours.
        assertEquals("24", hours.getText());
        // ListPreference.setValue and EditTextPreference.setText persist to the default shared
        // preferences, which the other screens read.
        map.setValue("satelliteView");
        coordinates.setValue("degMinSecView");
        hours.setText("6");

        SingleSite site = openSite(1);
        MapTest.clickButton(site, R.string.info);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog())
                .getMessage().toString().contains("61°5'59\"N 7°28'58\"Ø"));
        // 6 hours hold the points 15 and 195 minutes back
        assertEquals(2, ChartTest.points(ChartTest.openChart(site, "Lufttemperatur", TemperatureChartActivity.class)
                .getSeries().get(0)).size());
        // A map built after the change starts as hybrid.
        assertEquals(GoogleMap.MAP_TYPE_HYBRID,
                MapTest.mapOf(Robolectric.buildActivity(MapActivity.class).setup().get()).getMapType());
    }
}
