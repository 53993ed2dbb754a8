/*
 * Robolectric tests for a site screen's camera view and forecast button, using sites opened
 * through ServerTestBase's helpers. They check how the camera button behaves with several cameras
 * compared with one, the swap between value list and camera view, that the view survives
 * recreation, which buttons are hidden for sites with only weather or only cameras, and that the
 * forecast link opens only after the user confirms.
 */
package no.meldanix.vegvaerandroidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.PopupMenu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** J4: camera images, camera switching and the forecast link. */
public class CameraTest extends ServerTestBase {

    /**
     * Reads a view's visibility so layout swaps can be compared against View.GONE and
     * View.VISIBLE.
     */
    private static int visibility(SingleSite site, int id) {
        return site.findViewById(id).getVisibility();
    }

    /**
     * The camera image is shown in a WebView, so the last URL it loaded tells which camera is on
     * screen.
     */
    private static String loadedUrl(SingleSite site) {
        return shadowOf((WebView) site.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /**
     * The resource id the button's drawable came from, which tells the camera icon and the cloud
     * icon apart.
     */
    private static int image(SingleSite site, int id) {
        return shadowOf(((ImageButton) site.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void cameraButtonPicksACameraFromPopupAndSwitchesBack() {
        SingleSite site = openSite(1);
        // Site 1 has two cameras, so the click opens a popup listing them in order.
        site.findViewById(R.id.camera_button).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Lærdal mot øst", popup.getMenu().getItem(0).getTitle().toString());
        assertEquals("Lærdal mot vest", popup.getMenu().getItem(1).getTitle().toString());
        // Calling the listener directly stands in for the user tapping the second camera.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(1));

        assertEquals(View.GONE, visibility(site, R.id.listlayout));
        assertEquals(View.VISIBLE, visibility(site, R.id.cameralayout));
        assertEquals("https://webkamera.example/laerdal-vest.jpg", loadedUrl(site));
        assertEquals(R.drawable.cloud, image(site, R.id.camera_button));

        // A second click on the same button goes back to the value list and restores the camera
        // icon.
        site.findViewById(R.id.camera_button).performClick();
        assertEquals(View.VISIBLE, visibility(site, R.id.listlayout));
        assertEquals(View.GONE, visibility(site, R.id.cameralayout));
        assertEquals(R.drawable.camera, image(site, R.id.camera_button));
    }

    @Test
    public void cameraViewSurvivesRecreation() {
        // Goes through the list screen so SingleSite starts with the real intent the tap produced.
        MainActivity main = startList();
        tapSite(main, 1);
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        ActivityController<SingleSite> controller = Robolectric.buildActivity(SingleSite.class,
                shadowOf(main).getNextStartedActivity()).setup();
        controller.get().showData(0);
        // After recreate, the camera view chosen with showData(0) must still replace the list.
        controller.recreate();
        assertEquals(View.GONE, visibility(controller.get(), R.id.listlayout));
        assertEquals(View.VISIBLE, visibility(controller.get(), R.id.cameralayout));
    }

    @Test
    public void singleCameraOpensDirectlyAndCameraOnlySiteOpensOnIt() {
        SingleSite bjorli = openSite(5);
        bjorli.findViewById(R.id.camera_button).performClick();
        // With a single camera no popup is made, and the camera loads directly.
        assertNull(ShadowPopupMenu.getLatestPopupMenu());
        assertEquals(View.VISIBLE, visibility(bjorli, R.id.cameralayout));
        assertEquals("https://webkamera.example/bjorli.jpg", loadedUrl(bjorli));

        SingleSite filefjell = openSite(3);
        // Site 3 has only a camera. It opens straight on the image without the time and camera
        // button, but keeps the forecast button.
        assertEquals(View.GONE, visibility(filefjell, R.id.time));
        assertEquals(View.GONE, visibility(filefjell, R.id.camera_button));
        assertEquals(View.VISIBLE, visibility(filefjell, R.id.yr_button));
        assertEquals("https://webkamera.example/filefjell.jpg", loadedUrl(filefjell));
    }

    @Test
    public void weatherOnlySiteHidesCameraAndForecastButtons() {
        SingleSite site = openSite(2);
        // Site 2 has only weather, so both buttons are hidden and the list is shown.
        assertEquals(View.GONE, visibility(site, R.id.camera_button));
        assertEquals(View.GONE, visibility(site, R.id.yr_button));
        assertEquals(View.VISIBLE, visibility(site, R.id.listlayout));
    }

    @Test
    public void forecastButtonAsksAndOpensTheLinkOnlyOnYes() {
        SingleSite site = openSite(1);
        site.findViewById(R.id.yr_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(site.getString(R.string.got_to_yr_link), shadowOf(dialog).getMessage().toString());
        // Idling the main looper runs the posted click handling before the test checks that no
        // activity started.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(site).getNextStartedActivity());

        site.findViewById(R.id.yr_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(site).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Confirming starts a VIEW intent with the site's forecast address, with non-ASCII letters
        // percent-encoded.
        assertEquals("https://www.yr.no/sted/Norge/Vestland/L%C3%A6rdal/L%C3%A6rdal/", intent.getDataString());
    }
}
