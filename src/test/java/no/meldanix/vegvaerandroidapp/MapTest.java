/*
 * Drives the map screen, which is opened from the list menu, from a site's map button or directly.
 * Each helper obtains the GoogleMap through getMapAsync and looper idling. Tests find markers by
 * title and tap markers, info windows and menu items. Cluster behaviour is checked through marker
 * counts and zoom levels. The chosen map type and the camera position outlive one MapActivity and
 * are read back by a freshly built one. Icons are compared as "res:" or "hue:" strings.
 * clickButton is shared with the other test classes, which open the info dialog with it.
 */
package no.meldanix.vegvaerandroidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

/** J2 (map) and J7 (site on map). */
public class MapTest extends ServerTestBase {

    /**
     * The callback is delivered on the main looper. A one-element array serves as a mutable holder
     * the lambda can assign, and await idles the looper until the array is filled.
     */
    static GoogleMap mapOf(MapActivity activity) {
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(m -> map[0] = m);
        await(() -> map[0] != null);
        return map[0];
    }

    /**
     * Returns the first marker with that title; cluster markers are found by their size as title,
     * such as "4". The error message includes the marker count.
     */
    static Marker marker(GoogleMap map, String title) {
        for (Marker marker : map.getMarkers()) {
            if (title.equals(marker.getTitle())) return marker;
        }
        throw new AssertionError("no marker " + title + " among " + map.getMarkers().size());
    }

    /** Taps a button of the activity by its text, as the layout binds it. */
    static void clickButton(Activity activity, int text) {
        // Searches the whole window tree for a Button whose text matches the string resource in
        // the current locale.
        View button = find(activity.getWindow().getDecorView(), activity.getString(text));
        assertNotNull(button);
        // performClick returns true only when a click listener is attached, so this also checks
        // that the button is wired up.
        assertTrue(button.performClick());
    }

    /**
     * Depth-first search that returns the first matching Button, or null. contentEquals is used
     * because getText gives a CharSequence.
     */
    private static View find(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Marker titles from the info window a tap on each marker opens, with each icon. */
    private static Map<String, String> iconsByName(GoogleMap map) {
        Map<String, String> icons = new HashMap<>();
        // Iterates over an array copy of the markers, not the list itself, while the clicks go on.
        for (Marker marker : map.getMarkers().toArray(new Marker[0])) {
            map.clickMarker(marker);
            String name = ((TextView) map.getInfoWindow().findViewById(R.id.title)).getText().toString();
            // A resource-based icon is keyed "res:<id>". An icon with resource id 0 is a default
            // marker tinted by hue and is keyed "hue:<hue>".
            icons.put(name, marker.getIcon().getResourceId() != 0 ? "res:" + marker.getIcon().getResourceId()
                    : "hue:" + marker.getIcon().getHue());
        }
        return icons;
    }

    private static MapActivity openMapFromList() {
        MainActivity main = startList();
        shadowOf(main).clickMenuItem(R.id.show_map);
        // next() also checks that the started intent targets MapActivity.
        return next(main, MapActivity.class);
    }

    @Test
    public void mapShowsSitesClusterTapZoomsInAndInfoWindowOpensSite() {
        MapActivity activity = openMapFromList();
        GoogleMap map = mapOf(activity);
        assertEquals(6, map.getCameraPosition().zoom, 0);
        // Four sites lie close at zoom 6: one cluster of 4, and Bjorli and Jan Mayen alone
        assertEquals(3, map.getMarkers().size());
        map.clickMarker(marker(map, "4"));
        assertEquals(8, map.getCameraPosition().zoom, 0);
        assertEquals(6, map.getMarkers().size());

        // Relies on the first marker after the split being Lærdal, which the title check confirms.
        Marker laerdal = map.getMarkers().get(0);
        map.clickMarker(laerdal);
        assertEquals("Lærdal", ((TextView) map.getInfoWindow().findViewById(R.id.title)).getText().toString());
        assertEquals(61.0998, laerdal.getPosition().latitude, 1e-9);
        // Tapping the info window starts SingleSite for that marker's site.
        map.clickInfoWindow(laerdal);
        SingleSite site = next(activity, SingleSite.class);
        assertEquals("Lærdal", ((TextView) site.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void markerIconsFollowSiteKindAndMapType() {
        // zoomStart 9 is stored before the map opens, a level above the 8 at which all six sites
        // stand alone, so every info window names a single site.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putFloat("zoomStart", 9).apply();
        MapActivity activity = openMapFromList();
        GoogleMap map = mapOf(activity);
        // The plain red marker has hue 0.0, the value of HUE_RED.
        String azure = "hue:" + BitmapDescriptorFactory.HUE_AZURE, red = "hue:0.0";
        Map<String, String> icons = iconsByName(map);
        assertEquals(azure, icons.get("Lærdal"));
        assertEquals(azure, icons.get("Bjorli"));
        assertEquals(red, icons.get("Hemsedal"));
        assertEquals(red, icons.get("Tyin"));
        assertEquals("res:" + R.drawable.camera, icons.get("Filefjell"));

        // A PopupMenu supplies a real Menu for onCreateOptionsMenu to inflate into, so item
        // visibility and checked state can be read.
        Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
        activity.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.mapOption).isVisible());
        assertTrue(menu.findItem(R.id.mapview).isChecked());

        // Choosing hybrid stores "satelliteView", switches the live map, and swaps the camera icon
        // for its white version.
        shadowOf(activity).clickMenuItem(R.id.hybrid);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("satelliteView", prefs.getString("mapOption", null));
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
        assertEquals("res:" + R.drawable.camera_white, iconsByName(map).get("Filefjell"));
        // A newly built MapActivity reads the stored choice and starts in hybrid.
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, mapOf(Robolectric.buildActivity(MapActivity.class).setup().get()).getMapType());

        shadowOf(activity).clickMenuItem(R.id.mapview);
        assertEquals("mapView", prefs.getString("mapOption", null));
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
        assertEquals("res:" + R.drawable.camera, iconsByName(map).get("Filefjell"));
    }

    @Test
    public void placeMarkersPutsEachSiteAtItsPositionWithItsIcon() {
        MapActivity activity = openMapFromList();
        GoogleMap map = mapOf(activity);
        int before = map.getMarkers().size();
        // PlaceMarkers appends one marker per site after the markers already there, in site-list
        // order, so index before + 2 is the third site, Filefjell.
        new PlaceMarkers(activity, map).execute();
        await(() -> map.getMarkers().size() == before + LoadSites.siteList.size());
        Marker laerdal = map.getMarkers().get(before), filefjell = map.getMarkers().get(before + 2);
        assertEquals(61.0998, laerdal.getPosition().latitude, 1e-9);
        assertEquals(BitmapDescriptorFactory.HUE_AZURE, laerdal.getIcon().getHue(), 0);
        assertEquals(8.1034, filefjell.getPosition().longitude, 1e-9);
        assertEquals(R.drawable.camera, filefjell.getIcon().getResourceId());
    }

    @Test
    public void cameraIsSavedOnPauseAndUsedOnNextStart() {
        // MapActivity is built directly here, so startList is what loads LoadSites.siteList first.
        startList();
        ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class).setup();
        GoogleMap map = mapOf(controller.get());
        map.clickMarker(marker(map, "4"));
        // The latitude is narrowed to float for the comparison, hence the 1e-6 tolerance below.
        float lat = (float) map.getCameraPosition().target.latitude;
        // Pausing is what stores the camera; the next MapActivity must start at zoom 8 and at the
        // same centre.
        controller.pause();

        GoogleMap next = mapOf(Robolectric.buildActivity(MapActivity.class).setup().get());
        assertEquals(8, next.getCameraPosition().zoom, 0);
        assertEquals(lat, next.getCameraPosition().target.latitude, 1e-6);
    }

    @Test
    public void mapButtonOfSiteCentresMapOnItAtZoom12() {
        SingleSite site = openSite(5);
        // The site's map button opens the map centred on site 5 at zoom 12.
        clickButton(site, R.string.map);
        GoogleMap map = mapOf(next(site, MapActivity.class));
        assertEquals(12, map.getCameraPosition().zoom, 0);
        assertEquals(62.2611, map.getCameraPosition().target.latitude, 1e-4);
        assertEquals(8.2012, map.getCameraPosition().target.longitude, 1e-4);
    }
}
