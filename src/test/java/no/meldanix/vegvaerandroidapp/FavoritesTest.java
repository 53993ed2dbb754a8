/*
 * Exercises the favourites and station-info features under Robolectric. Sites are opened the way a
 * user opens them, through the launcher list. The tests then press the star button and read back,
 * as text, the favourites screen, the adapter rows, toasts and the info dialog. The helpers build
 * GPS fixes, grant the location permission and push a fix into the shadow LocationManager, and
 * report which drawable the star shows. Expected distances and bearings come from
 * Location.distanceTo and bearingTo on the same points, so the assertions follow Android's own
 * geodesy rather than fixed numbers.
 */
package no.meldanix.vegvaerandroidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** J5 (favourites) and J6 (station info). */
public class FavoritesTest extends ServerTestBase {

    /**
     * Builds a GPS-provider Location at the given point, with the current time as its fix time.
     */
    private static Location at(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** Grants the location permission and gives the device a location fix. */
    private static void locateDevice(Location location) {
        // The permission is granted before the fix is simulated, so a permission check made by the
        // app when it asks for a location succeeds.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
    }

    /**
     * Returns the resource id the star button's drawable was created from, so a test can compare
     * it with R.drawable.star_blank or R.drawable.star_filled.
     */
    private static int star(SingleSite site) {
        return shadowOf(((ImageButton) site.findViewById(R.id.button_favorite)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Taps the button labelled R.string.info and returns the message of the latest alert dialog,
     * which is the one that tap opened.
     */
    private static String stationInfo(SingleSite site) {
        MapTest.clickButton(site, R.string.info);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void starredSitesAreListedWithDistanceAndOpen() {
        SingleSite laerdal = openSite(1);
        assertEquals(R.drawable.star_blank, star(laerdal));
        // The first press toasts the site name followed by the added text and switches the star to
        // the filled drawable.
        laerdal.findViewById(R.id.button_favorite).performClick();
        assertEquals("Lærdal " + laerdal.getString(R.string.added_to_favorites), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.star_filled, star(laerdal));
        // Site 5 is starred through a second launcher list, so the favourites screen has two
        // entries.
        openSite(5).findViewById(R.id.button_favorite).performClick();

        MainActivity main = startList();
        shadowOf(main).clickMenuItem(R.id.show_favorites);
        // The fix is given before next() builds the favourites activity, so it is already there
        // when that screen asks for a location.
        locateDevice(at(59.9127, 10.7461));
        FavoriteStations favorites = next(main, FavoriteStations.class);
        // The adapter is set only after the favourites have loaded, so waiting for it makes the
        // rows below readable.
        await(() -> favorites.getListAdapter() != null);
        Location oslo = at(59.9127, 10.7461), bjorli = at(62.2611, 8.2012);
        // bearingTo returns -180 to 180, so negative bearings get 360 added before they are turned
        // into a compass word; for example, -30 becomes 330. The distance is cut to whole
        // kilometres by the int cast.
        float bearing = oslo.bearingTo(bjorli);
        String toBjorli = (int) (oslo.distanceTo(bjorli) / 1000) + " km "
                + Bearing.convertDirection(bearing < 0 ? bearing + 360 : bearing, favorites);
        assertEquals(List.of("Lærdal", "Bjorli"), SiteListTest.rows(favorites.getListView(), R.id.name));
        assertEquals(toBjorli, SiteListTest.rows(favorites.getListView(), R.id.distance).get(1));

        // Row ids are site ids, so tapping id 5 must open the page named Bjorli.
        tapSite(favorites, 5);
        SingleSite opened = next(favorites, SingleSite.class);
        assertEquals("Bjorli", ((TextView) opened.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void recycledRowOfSiteWithoutBearingShowsNoDistance() {
        // startList fills LoadSites.siteList, which the base class clears before each test.
        MainActivity main = startList();
        Site near = LoadSites.siteList.get(0), unknown = LoadSites.siteList.get(1);
        // Only the first site gets a distance and a bearing; the second keeps neither.
        near.setDistanceTo(500);
        near.setBearingTo("N");
        AdapterFavoritesList adapter = new AdapterFavoritesList(main, new ArrayList<>(List.of(near, unknown)));
        // A null convertView makes the adapter inflate a new row.
        View row = adapter.getView(0, null, main.getListView());
        assertEquals("500 m N", ((TextView) row.findViewById(R.id.distance)).getText().toString());
        // The row inflated for the first site is passed back as convertView. The distance must
        // then be cleared to an empty string instead of keeping "500 m N" from the recycled view.
        adapter.getView(1, row, main.getListView());
        assertEquals("", ((TextView) row.findViewById(R.id.distance)).getText().toString());
    }

    @Test
    public void locationPermissionGrantedWhileAwayGivesDistanceOnReturn() {
        MainActivity main = startList();
        tapSite(main, 5);
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The activity is built through a controller, not next(), so the test can stop it and
        // restart it.
        ActivityController<SingleSite> controller = Robolectric.buildActivity(SingleSite.class, shadowOf(main).getNextStartedActivity()).setup();
        // The activity is stopped before the permission or any fix exists.
        controller.pause().stop();
        Location north = at(62.2661, 8.2012);
        locateDevice(north);
        controller.restart().resume();
        // The fix is simulated again after resume, so a listener registered during resume also
        // receives one. The looper is then idled to run the callbacks that were posted.
        locateDevice(north);
        shadowOf(Looper.getMainLooper()).idle();
        // The fix lies 0.005 degrees north of site 5 (62.2611 against 62.2666 less 0.005), so the
        // site is reported due south and, being under 1 km away, in metres.
        assertTrue(stationInfo(controller.get()).endsWith(" m S"));
    }

    @Test
    public void starShowsStoredStateAndSecondPressRemoves() {
        openSite(1).findViewById(R.id.button_favorite).performClick();
        SingleSite again = openSite(1);
        assertEquals(R.drawable.star_filled, star(again));
        again.findViewById(R.id.button_favorite).performClick();
        assertEquals("Lærdal " + again.getString(R.string.removed_from_favorites), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.star_blank, star(again));
        // The favourite is kept in the "favs" preferences under the site id as key, so after the
        // second press key "1" must be gone.
        assertFalse(again.getSharedPreferences("favs", Context.MODE_PRIVATE).contains("1"));
    }

    @Test
    public void stationInfoShowsNameCameraCoordinatesAndUnknownDistance() {
        SingleSite site = openSite(1);
        // With no location the distance shows as "?". After showData(0) a camera line appears
        // between the name and the coordinates.
        assertEquals("Lærdal\n61°5.99'N 7°28.97'Ø\nAvstand: ? ", stationInfo(site));
        site.showData(0);
        assertEquals("Lærdal\nMot øst, E16\n61°5.99'N 7°28.97'Ø\nAvstand: ? ", stationInfo(site));
    }

    @Test
    public void stationInfoCoordinateFormatsIncludingNegative() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        SingleSite site = openSite(6);
        // The default format is degrees and decimal minutes: 8.5031 degrees gives 0.5031 × 60 =
        // 30.186, shown as 30.19'. A negative longitude keeps its minus sign and the letter Ø.
        assertTrue(stationInfo(site).contains("70°58.93'N -8°30.19'Ø"));
        prefs.edit().putString("coordinateOption", "degMinSecView").apply();
        // Seconds are truncated: 58.926' leaves 0.926 × 60 = 55.56 seconds, shown as 55".
        assertTrue(stationInfo(site).contains("70°58'55\"N -8°30'11\"Ø"));
        prefs.edit().putString("coordinateOption", "decimalView").apply();
        assertTrue(stationInfo(site).contains("70.9821N -8.5031Ø"));
    }

    @Test
    public void stationInfoGivesDistanceInMetresAndBearingFromLocation() {
        Location north = at(62.2661, 8.2012);
        locateDevice(north);
        SingleSite site = openSite(5);
        // 0.005 degrees of latitude is roughly 556 m. The 500 to 1000 check makes sure the text
        // takes the metre form.
        int metres = (int) north.distanceTo(at(62.2611, 8.2012));
        assertTrue(metres > 500 && metres < 1000);
        assertTrue(stationInfo(site).endsWith("\nAvstand: " + metres + " m S"));
    }

    @Test
    public void bearingSectorsWrapAroundNorth() {
        Context context = RuntimeEnvironment.getApplication();
        // The 16 sectors are each 22.5 degrees wide and centred on their points, so N runs below
        // 11.25 and from 348.75 upwards. The value -10 also gives N, so negative input wraps
        // around.
        double[] bearings = {0, 11.24, 11.25, 45, 56.25, 90, 180, 225, 348.74, 348.75, 359.9, -10};
        String[] expected = {"N", "N", "NNØ", "NØ", "ØNØ", "Ø", "S", "SV", "NNV", "N", "N", "N"};
        for (int i = 0; i < bearings.length; i++) {
            assertEquals("bearing " + bearings[i], expected[i], Bearing.convertDirection(bearings[i], context));
        }
    }
}
