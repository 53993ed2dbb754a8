/*
 * Shows one road weather site: its name, a list of the first station's weather values and/or
 * camera still images in a WebView. A single camera button switches between the two, and its tag
 * records which view comes next. The static singleSite is the shared model; fillData lays out the
 * screen from it on every resume, and refreshDataIfOld or the refresh menu reloads it through
 * LoadSingleSite, whose callback updates the list. Tapping a list row starts LoadHistory or
 * LoadWindHistory, and onHistorySucceeded opens the chart activity for that value type. Location
 * updates between onResume and onPause keep the site's distance and bearing current for the info
 * dialog, and favorites are toggled as keys in the "favs" preferences.
 */
package no.meldanix.vegvaerandroidapp;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

/**
 * Implements ResultsListener so the loaders started here report back through the on...Succeeded
 * methods, and LocationListener so the activity itself can be registered with the LocationManager.
 */
public class SingleSite extends ListActivity implements ResultsListener, LocationListener {

    /**
     * Static, so it outlives a recreated activity within the same process; onSaveInstanceState
     * also writes it to the bundle for the case where the process is gone.
     */
    public static Site singleSite = new Site();
    /**
     * Created once in fillData and reused, so later resumes and refreshes keep the same adapter
     * that notifyDataSetChanged acts on.
     */
    public AdapterSingleSite adapter;
    /**
     * One toast shared by every place that shows one; each place cancels the previous toast first,
     * so quick taps replace the message instead of queueing several.
     */
    private static Toast toast;

    private LocationManager locationManager;
    private String provider;

    /**
     * Camera orientation text added to the info dialog while a camera is shown; null while the
     * weather list is shown.
     */
    private String infoText;
    /**
     * True while the camera layout is visible; saved in the bundle so a rotation returns to the
     * same view.
     */
    private boolean showCamera;

    /**
     * Details of the last tapped weather value, kept in fields because onHistorySucceeded runs
     * later and needs them to pick and fill the chart.
     */
    private String valueType;
    private String valueUnit;
    private String valueName;
    private String valueId;
    private String stationName;
    /**
     * Start and end of the history period, written by getTime just before each history load;
     * present and past hold the same instants formatted in UTC.
     */
    public static Date today;
    public static Date oldDate;
    public static String present;
    public static String past;

    /**
     * Its tag is "camera" when the next press should show images and "weather" when it should
     * return to the list; showData switches on it.
     */
    private ImageButton cameraButton;
    private WebView myWebView;


    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must come before setContentView, or Android throws; the progress bar is
        // then driven by the WebView's load progress.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);

        // In landscape the window goes fullscreen, hiding the status bar.
        if (getResources().getConfiguration().orientation
                ==
                Configuration.ORIENTATION_LANDSCAPE) {
            this.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.activity_single_site);

        // Location is read only on API 23 and later with fine-location permission granted;
        // otherwise distance and bearing keep whatever values the site already had.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                // Define the criteria how to select the location provider
                Criteria criteria = new Criteria();
                // Get the name of the best provider
                provider = locationManager.getBestProvider(criteria, false);

                // The last known fix, if there is one, fills distance and bearing at once instead
                // of waiting for the first update; getLastKnownLocation returns null when the
                // provider has none.
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    onLocationChanged(location);
                }
            }
        }
        // The star shows whether the site id is already stored among the favorites.
        setStarImage();
    }

    /* Request updates at startup */
    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED) {
                    // The permission may have been granted after onCreate ran without it.
                    if (locationManager == null) {
                        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                        provider = locationManager.getBestProvider(new Criteria(), false);
                    }
                    // Updates come at most every 1000 ms and only after 10 m of movement; onPause
                    // removes them so the listener stops while the screen is hidden.
                    locationManager.requestLocationUpdates(provider, 1000, 10, this);
                }
        }
        // The layout is rebuilt on every resume, so a restored camera view or a changed site is
        // shown; refreshDataIfOld then reloads if the data is stale.
        fillData();
        refreshDataIfOld();
    }

    /* Stop updating location */
    @Override
    protected void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED) {
                // Stops the updates started in onResume.
                locationManager.removeUpdates(this);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the view mode, the site list and the current site; Site is Serializable, as
        // putSerializable requires.
        outState.putBoolean("ShowCamera", this.showCamera);
        outState.putSerializable("SiteList", LoadSites.siteList);
        outState.putSerializable("SingleSite", singleSite);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.showCamera = savedInstanceState.getBoolean("ShowCamera");
        // Static fields that still hold data are kept; only a null or empty list, or a null site
        // or one with id 0, is taken from the bundle.
        if(LoadSites.siteList == null || LoadSites.siteList.isEmpty()){
            LoadSites.siteList = (ArrayList<Site>) savedInstanceState.getSerializable("SiteList");
        }
        if(singleSite == null || singleSite.getSiteId() == 0){
            singleSite = (Site) savedInstanceState.getSerializable("SingleSite");
        }
    }

    /**
     * Sets the name, then picks one of three layouts. Weather only hides both buttons and shows
     * the list; cameras only shows the first camera and hides the time row; both shows either the
     * list or the first camera depending on showCamera. A site with neither shows just its name.
     */
    private void fillData() {
        TextView nameTextView;
        ImageButton refreshButton;

        nameTextView = (TextView) findViewById(R.id.name);
        nameTextView.setText(singleSite.getSiteName());
        refreshButton = (ImageButton) findViewById(R.id.yr_button);
        cameraButton = (ImageButton) findViewById(R.id.camera_button);
        if (adapter == null) {
            adapter = new AdapterSingleSite(this);
        }

        if (singleSite.hasWeather() && !singleSite.hasCameras()) {
            //only weather data
            refreshButton.setVisibility(View.GONE);
            cameraButton.setVisibility(View.GONE);
            TextView dt = (TextView) findViewById(R.id.dt);
            // The time row shows when the first station was last updated.
            dt.setText(singleSite.getStations().get(0).getLastUpdated());
            setListAdapter(adapter);

        } else if (singleSite.hasCameras() && !singleSite.hasWeather()) {
            //only camera data
            showCamera = true;
            LinearLayout timeLayout = (LinearLayout) findViewById(R.id.time);
            timeLayout.setVisibility(View.GONE);

            // With a single camera there is nothing to switch to, so the button is hidden.
            if (singleSite.getCameras().size() == 1) {
                //only one picture to show
                cameraButton.setVisibility(View.GONE);
            } else {
                // The "camera" tag makes showData reload an image; with no stations the tag is
                // never changed to "weather".
                cameraButton.setTag("camera");
            }
            loadWebView(0);
            infoText = singleSite.getCameras().get(0).getOrientation();
        } else if (singleSite.hasCameras() && singleSite.hasWeather()) {
            // weather data and camera data
            if (!showCamera) {
                infoText = null;
                TextView dt = (TextView) findViewById(R.id.dt);
                dt.setText(singleSite.getStations().get(0).getLastUpdated());
                // The next press of the button shows the cameras.
                cameraButton.setTag("camera");
                setListAdapter(adapter);

            } else if (showCamera) {
                // Restored camera view: the list and time row are hidden, and the button becomes a
                // cloud that leads back to the weather list.
                LinearLayout timeLayout = (LinearLayout) findViewById(R.id.time);
                timeLayout.setVisibility(View.GONE);
                LinearLayout listLayout = (LinearLayout) findViewById(R.id.listlayout);
                listLayout.setVisibility(View.GONE);
                LinearLayout cameraLayout = (LinearLayout) findViewById(R.id.cameralayout);
                cameraLayout.setVisibility(View.VISIBLE);

                loadWebView(0);
                infoText = singleSite.getCameras().get(0).getOrientation();
                cameraButton.setImageDrawable(getResources().getDrawable(R.drawable.cloud));
                cameraButton.setTag("weather");
            }
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        if (toast != null) {
            toast.cancel();
        }

        // History needs the network; offline, only a toast is shown.
        boolean isConnected = Connectivity.haveInternet(this);
        if (isConnected) {
            // Sets the period before the loader is created, so the loader starts with current
            // start and end times.
            getTime(this);
            // The row position is used as an index into the first station's weather data.
            WeatherData weatherData = singleSite.getStations().get(0).getWeatherData().get(position);
            String stationId = Integer.toString(singleSite.getStations().get(0).getStationId());
            stationName = singleSite.getStations().get(0).getStationName();
            valueName = weatherData.getValueName();
            valueId = Integer.toString(weatherData.getMvId());
            valueUnit = weatherData.getValueUnit();
            valueType = weatherData.getValueType();
            // Wind values go to LoadWindHistory, which takes no station or value id here; every
            // other type goes to LoadHistory with both ids. The dialog is shown before execute,
            // and the result arrives in onHistorySucceeded.
            if (valueType != null && valueType.equals("Wind")) {
                LoadWindHistory history = new LoadWindHistory(this);
                history.setOnResultsListener(this);
                LoadWindHistory.windHpDialog.show();
                history.execute();
            } else {
                LoadHistory history = new LoadHistory(stationId, valueId, this);
                history.setOnResultsListener(this);
                LoadHistory.hpDialog.show();
                history.execute();
            }

        } else {
            Toast.makeText(this, R.string.no_internet_no_history, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sets the WebView up for zoomable, fit-to-width images on each call, then loads camera i's
     * still image URL and marks the camera view as active.
     */
    void loadWebView(int i) {
        myWebView = (WebView) findViewById(R.id.webView);
        myWebView.getSettings().setSupportZoom(true);
        myWebView.getSettings().setBuiltInZoomControls(true);
        myWebView.getSettings().setDisplayZoomControls(false);
        myWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        myWebView.setScrollbarFadingEnabled(true);
        myWebView.getSettings().setLoadWithOverviewMode(true);
        myWebView.getSettings().setUseWideViewPort(true);
        myWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        myWebView.setInitialScale(100);
        myWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // WebChromeClient reports 0 to 100, while the window progress bar runs 0 to 10000,
                // so 50 percent becomes 5000.
                SingleSite.this.setProgress(progress * 100);
            }
        });

        myWebView.loadUrl(singleSite.getCameras().get(i).getStillImageUrl());
        infoText = singleSite.getCameras().get(i).getOrientation();
        showCamera = true;
    }

    /**
     * Decides between switching views and picking a camera. From the list, several cameras open
     * the picker and one camera goes straight to showData(0). From a camera, a site with stations
     * or at most one camera goes to showData(0), which returns to the list when stations exist; a
     * camera-only site with several cameras opens the picker to choose another image.
     */
    public void onCameraButtonClick(View view) {
        if (!showCamera) {
            if (singleSite.getCameras().size() > 1) {
                showPopup(view);
            } else {
                showData(0);
            }
        } else if (showCamera) {
            if (!singleSite.getStations().isEmpty() || singleSite.getCameras().size() <= 1) {
                showData(0);
            } else {
                showPopup(view);
            }
        }
    }

    /**
     * Acts on the button tag, not on i alone. "camera" shows camera i and, when stations exist,
     * turns the button into a cloud tagged "weather". "weather" shows the list and time row again,
     * restores the camera icon and tag, and clears infoText. With no tag nothing happens.
     */
    void showData(int i) {
        if (cameraButton != null && cameraButton.getTag() != null && cameraButton.getTag().equals("camera")) {
            showCamera = true;
            LinearLayout timeLayout = (LinearLayout) findViewById(R.id.time);
            timeLayout.setVisibility(View.GONE);
            LinearLayout listLayout = (LinearLayout) findViewById(R.id.listlayout);
            listLayout.setVisibility(View.GONE);
            LinearLayout cameraLayout = (LinearLayout) findViewById(R.id.cameralayout);
            cameraLayout.setVisibility(View.VISIBLE);

            loadWebView(i);
            infoText = singleSite.getCameras().get(i).getOrientation();
            if (!singleSite.getStations().isEmpty()) {
                cameraButton.setImageDrawable(getResources().getDrawable(R.drawable.cloud));
                cameraButton.setTag("weather");
            }

        } else if (cameraButton != null && cameraButton.getTag() != null && cameraButton.getTag().equals("weather")) {
            showCamera = false;
            LinearLayout listLayout = (LinearLayout) findViewById(R.id.listlayout);
            listLayout.setVisibility(View.VISIBLE);
            LinearLayout timeLayout = (LinearLayout) findViewById(R.id.time);
            timeLayout.setVisibility(View.VISIBLE);
            TextView dt = (TextView) findViewById(R.id.dt);
            dt.setText(singleSite.getStations().get(0).getLastUpdated());
            LinearLayout cameraLayout = (LinearLayout) findViewById(R.id.cameralayout);
            cameraLayout.setVisibility(View.GONE);
            cameraButton.setImageDrawable(getResources().getDrawable(R.drawable.camera));
            cameraButton.setTag("camera");
            // The adapter is set again so the list reappears after being hidden.
            setListAdapter(adapter);            infoText = null;
        }
    }

    /**
     * Builds the camera picker from popup_menu plus one added item per camera.
     */
    void showPopup(View v) {
            PopupMenu popup = new PopupMenu(this, v);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.popup_menu, popup.getMenu());
            int cameraNum = singleSite.getCameras().size();
        for(int i=0; i<cameraNum;i++){
            String name = singleSite.getCameras().get(i).getCameraName();
            // The item id is the camera's index, so the click handler can pass getItemId straight
            // to showData.
            popup.getMenu().add(Menu.NONE, i, Menu.NONE, name);
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (toast != null) {
                    toast.cancel();
                }
                // The toast names the chosen camera using the item title.
                toast = Toast.makeText(SingleSite.this, getString(R.string.showing)+ item.getTitle(), Toast.LENGTH_SHORT);
                toast.show();
                int i = item.getItemId();
                showData(i);
                return true;
            }
        });
        popup.show(); //showing popup menu
    }

    /**
     * Hands the site position to MapActivity through the default preferences; apply updates the
     * in-memory values at once, so the new activity can read them even before the disk write ends.
     */
    public void showPosOnMap(View view) {
        double lat = 0;
        double lon = 0;
        // If a coordinate cannot be parsed, the defaults of 0 are stored.
        try {
            lat = singleSite.getLatitude();
            lon = singleSite.getLongitude();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat("latStart", (float) lat);
        editor.putFloat("lonStart", (float) lon);
        editor.putFloat("zoomStart", 12f);
        editor.apply();

        startActivity(new Intent(this, MapActivity.class));
    }

    /**
     * Builds the info dialog text from distance, bearing and coordinates.
     */
    public void showStationInfo(View view) {
        String dist = "?";
        String dir = "";
        // Within this class the bearing is set only by onLocationChanged, so without a fix the
        // distance stays "?" and the direction stays empty.
        if (singleSite.getBearingTo() != null) {
            // Distances of 1000 m or more are shown as whole kilometres, cut down rather than
            // rounded, so 2500 becomes "2 km"; shorter distances are shown in metres.
            if (singleSite.getDistanceTo() >= 1000) {
                int distInt = (int) (singleSite.getDistanceTo() / 1000);
                dist = String.valueOf(distInt) + " km";
            } else {
                dist = String.valueOf(singleSite.getDistanceTo()) + " m";
            }
            dir = singleSite.getBearingTo();
        }
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The coordinateOption preference picks the format, defaulting to degrees and decimal
        // minutes; any value other than the two named ones prints raw decimal degrees.
        String displayOption = sharedPreferences.getString("coordinateOption", "degDecMinView");
        String lat, lon;
        if (displayOption.equals("degDecMinView")) {
            lat = decimalToDMM(singleSite.getLatitude());
            lon = decimalToDMM(singleSite.getLongitude());
        } else if (displayOption.equals("degMinSecView")) {
            lat = decimalToDMS(singleSite.getLatitude());
            lon = decimalToDMS(singleSite.getLongitude());
        } else {
            lat = String.valueOf(singleSite.getLatitude());
            lon = String.valueOf(singleSite.getLongitude());
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        if (infoText != null) {
            // When infoText is set, the camera orientation gets its own line after the site name.
            alertDialogBuilder.setMessage(singleSite.getSiteName() + '\n' + infoText + '\n' + lat + getString(R.string.n) + " " + lon + getString(R.string.e) + '\n' + getResources().getString(R.string.distance) + " " + dist + ' ' + dir);
        } else {
            alertDialogBuilder.setMessage(singleSite.getSiteName() + '\n' + lat + getString(R.string.n) + " " + lon + getString(R.string.e) + '\n' + getResources().getString(R.string.distance) + " " + dist + ' ' + dir);
            }
            AlertDialog dialog = alertDialogBuilder.create();
            // Tapping outside the dialog closes it.
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }

    /**
     * Starts with the empty star and switches to the filled one only if a key in "favs" equals the
     * site id as a string.
     */
    private void setStarImage(){

        final SharedPreferences appSharedPrefs = this.getSharedPreferences("favs", Context.MODE_PRIVATE);
        Map<String, ?> allEntries = appSharedPrefs.getAll();
        Drawable filledStar = getResources().getDrawable(R.drawable.star_filled);
        Drawable emptyStar = getResources().getDrawable(R.drawable.star_blank);
        ImageButton b = (ImageButton) findViewById(R.id.button_favorite);
        b.setImageDrawable(emptyStar);
        for ( Map.Entry<String, ?> entry : allEntries.entrySet() ) {
            if(entry.getKey() != null){
                //noinspection StringEquality
                if (entry.getKey().equals(String.valueOf(singleSite.getSiteId()))) {
                    b.setImageDrawable(filledStar);
                     break;
                }
            }

        }

    }

    /**
     * Toggles the site in "favs": a key equal to the site id means it is a favorite and is
     * removed; otherwise it is added, with the id as both key and value. The star is then redrawn
     * from the stored state.
     */
    public void addToFavorite(View view) {
        final SharedPreferences appSharedPrefs = this.getSharedPreferences("favs", Context.MODE_PRIVATE);
        final Map<String, ?> allSavedEntries = appSharedPrefs.getAll();
        final String add = String.valueOf(singleSite.getSiteId());
        boolean remove = false;
        for ( Map.Entry<String, ?> entry : allSavedEntries.entrySet() ) {
            if(entry.getKey() != null){
                //noinspection StringEquality
                if (entry.getKey().equals(add)) {
                    remove = true;
                    break;
                }
            }
        }
        if(remove){
            final SharedPreferences.Editor edit = appSharedPrefs.edit();
            edit.remove(add);
            edit.apply();
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(this, singleSite.getSiteName() + " "+ getBaseContext().getString(R.string.removed_from_favorites), Toast.LENGTH_SHORT);
            toast.show();

        } else {
            final SharedPreferences.Editor edit = appSharedPrefs.edit();
            edit.putString(add,add);
            edit.apply();
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(this, singleSite.getSiteName() + " "+ getBaseContext().getString(R.string.added_to_favorites), Toast.LENGTH_SHORT);
            toast.show();
        }
        setStarImage();
    }

    /**
     * Asks before leaving the app, and the link comes from the first camera's Yr URL;
     * setCancelable(false) means only yes or no close the dialog, not the back key.
     */
    public void openYrLink(View view){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getBaseContext().getString(R.string.got_to_yr_link))
                .setCancelable(false)
                .setPositiveButton(getBaseContext().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(singleSite.getCameras().get(0).getYrUrl()));
                        startActivity(intent);
                        dialog.cancel();
                    }
                })
                .setNegativeButton(getBaseContext().getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.show_favorites:
                startActivity(new Intent(this, FavoriteStations.class));
                return true;
            case R.id.preferences:
                startActivity(new Intent(this, EditPreferences.class));
                return true;
            // Refresh reloads the weather through LoadSingleSite with its dialog, reporting to
            // onLoadSiteDetailsSucceeded; a site without weather just reloads the first camera
            // image.
            case R.id.refresh:
                boolean isConnected = Connectivity.haveInternet(this);
                if (isConnected) {
                    if (singleSite.hasWeather() && singleSite.getStations() != null) {
                        LoadSingleSite loadWeatherData = new LoadSingleSite(this, singleSite.getSiteId());
                        loadWeatherData.setOnResultsListener(this);
                        LoadSingleSite.loadSiteDialog.show();
                        loadWeatherData.execute();
                    } else {
                        loadWebView(0);
                    }
                } else {
                    Toast.makeText(this, R.string.no_internet, Toast.LENGTH_LONG).show();
                }
                return true;
            case R.id.show_map:
                startActivity(new Intent(this, MapActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * No site list load is started from this class, so this callback does nothing.
     */
    @Override
    public void onLoadSitesSucceeded(String result) {
    }

    @Override
    public void onLoadSiteDetailsSucceeded(String result) {
        // Stamping the refresh time keeps refreshDataIfOld from reloading again within five
        // minutes.
        singleSite.setTimeOfRefresh(new Date());
        if (singleSite == null) {
            Toast.makeText(this, R.string.refresh_error, Toast.LENGTH_LONG).show();
        } else {
            // Redraws the list so it shows the reloaded values, then updates the time row if the
            // first station has a time.
            adapter.notifyDataSetChanged();
            if (singleSite.getStations() != null && singleSite.getStations().get(0) != null && singleSite.getStations().get(0).getLastUpdated() != null) {
                TextView dt = (TextView) findViewById(R.id.dt);
                dt.setText(singleSite.getStations().get(0).getLastUpdated());
            }
        }

    }

    @Override
    public void onHistorySucceeded(String result) {
        // A nonzero historyERROR of the loader that ran means its load failed, so no chart is opened.
        if ((valueType != null && valueType.equals("Wind") ? LoadWindHistory.historyERROR : LoadHistory.historyERROR) != 0) {
            Toast.makeText(this, R.string.no_history, Toast.LENGTH_LONG).show();
        } else {
            Intent intent;
            // Each value type opens its own chart activity. Only temperature and the generic chart
            // get extras, and the generic chart also gets the station name and value id.
            if (valueType != null && valueType.equals("Wind")) {
                intent = new Intent(SingleSite.this, WindChartActivity.class);
                startActivity(intent);
            } else if (valueType != null && valueType.equals("Visibility")) {
                intent = new Intent(SingleSite.this, VisibilityChartActivity.class);
                startActivity(intent);
            } else if (valueType != null && valueType.equals("Temperature")) {
                intent = new Intent(SingleSite.this, TemperatureChartActivity.class);
                intent.putExtra("valueName", valueName);
                intent.putExtra("valueUnit", valueUnit);
                startActivity(intent);
            } else if (valueType != null && valueType.equals("Humidity")) {
                intent = new Intent(SingleSite.this, HumidityChartActivity.class);
                startActivity(intent);
            } else if (valueType != null && valueType.equals("Pressure")) {
                intent = new Intent(SingleSite.this, PressureChartActivity.class);
                startActivity(intent);
            } else {
                intent = new Intent(SingleSite.this, ChartActivity.class);
                intent.putExtra("stationName", stationName);
                intent.putExtra("valueName", valueName);
                intent.putExtra("valueUnit", valueUnit);
                intent.putExtra("valueId", valueId);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Builds a point from the site's coordinates; "temp" is only the provider label of that
        // Location.
        Location destinationLocation = new Location("temp");
        destinationLocation.setLatitude(singleSite.getLatitude());
        destinationLocation.setLongitude(singleSite.getLongitude());

        // distanceTo gives metres as a float; the cast drops the fraction.
        int distance = (int) location.distanceTo(destinationLocation);
        singleSite.setDistanceTo(distance);

        double bearingDouble = location.bearingTo(destinationLocation);
        // Negative bearings are shifted into 0 to 360, so -90 becomes 270, before being converted
        // to a compass direction.
        if (!(bearingDouble >= 0.0) || !(bearingDouble <= 180.0)) {
            bearingDouble += 360; //bearingTo returns -180:0:180
        }
        String dir = Bearing.convertDirection(bearingDouble, this);
        singleSite.setBearingTo(dir);

    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * Reads the chartOption preference as a number of hours, default "24", and sets the period
     * from that many hours ago until now; parseInt throws if the stored value is not numeric.
     */
    private void getTime(Context context) {
        SimpleDateFormat simpleDateFormat;

        simpleDateFormat = new SimpleDateFormat(Constants.TIME_FORMAT);
        // Both ends are formatted in UTC, independent of the device time zone.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String defaultTime = sharedPreferences.getString("chartOption", "24");
        int hour = Integer.parseInt(defaultTime);
        today = Calendar.getInstance().getTime();
        // The product is a long, so periods past 596 hours do not overflow.
        oldDate = new Date(today.getTime() - ((long) hour * Constants.ONE_HOUR));

        present = simpleDateFormat.format(today);
        past = simpleDateFormat.format(oldDate);
    }

    /**
     * Reloads only when the last refresh is older than REFRESH_TIME and the device is online;
     * unlike the menu refresh, it shows no progress dialog.
     */
    private void refreshDataIfOld(){
        // REFRESH_TIME is 5 * 60 * 1000 = 300,000 ms.
        Date fiveMinBefore = new Date(new Date().getTime() - Constants.REFRESH_TIME); //5 minutes ago
        if (singleSite.getTimeOfRefresh().before(fiveMinBefore) && Connectivity.haveInternet(this)) {
            // Sites with stations reload their weather; a camera-only site reloads its first
            // image.
            if (!singleSite.getStations().isEmpty()) {
                LoadSingleSite loadWeatherData = new LoadSingleSite(this, singleSite.getSiteId());
                loadWeatherData.setOnResultsListener(this);
                loadWeatherData.execute();
            }else {
                loadWebView(0);
            }
        }
    }

    /**
     * Splits decimal degrees into whole degrees, minutes and seconds, truncating each. For 10.5625
     * the degrees are 10, then 0.5625 * 60 = 33.75 gives 33 minutes, then 0.75 * 60 = 45 seconds,
     * so the result is 10°33'45". The sign stays on the degrees only; minutes and seconds are made
     * positive.
     */
    private String decimalToDMS(double coordinates) {
        String output, degrees, minutes, seconds;
        int mod = (int) coordinates;
        degrees = String.valueOf(mod);
        coordinates = coordinates % 1;
        coordinates *= 60;
        mod = (int) coordinates;
        coordinates = coordinates % 1;
        minutes = String.valueOf(mod < 0 ? mod * -1 : mod);
        seconds = String.valueOf((int) (coordinates * 60 < 0 ? -1 * (coordinates * 60) : coordinates * 60));

        output = degrees + "°" + minutes + "'" + seconds + '"';
        return output;
    }

    /**
     * Works like decimalToDMS but stops at minutes with two decimals: 10.5625 gives 10°33.75', and
     * -10.5625 gives -10°33.75'. DecimalFormat uses the default locale, so the decimal separator
     * can be a comma.
     */
    private String decimalToDMM(double coordinates) {
        String output, degrees;
        String minutes;
        int mod = (int) coordinates;
        double newCoordinates = coordinates % 1;
        degrees = String.valueOf(mod);
        newCoordinates = (newCoordinates < 0 ? -1 * newCoordinates : newCoordinates) * 60;
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        minutes = decimalFormat.format(newCoordinates);
        output = degrees + "°" + minutes + "'";
        return output;
    }
}
