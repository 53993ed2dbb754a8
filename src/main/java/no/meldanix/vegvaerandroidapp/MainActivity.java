/*
 * The start screen lists the sites and is also the base of FavoriteStations, which reuses its
 * loading, taps and menu. Loading is asynchronous: loadSites starts a LoadSites task that answers
 * through onLoadSitesSucceeded. A tap starts LoadSingleSite, whose answer reaches
 * onLoadSiteDetailsSucceeded, and that opens SingleSite only if the site has readings or cameras.
 * Either load is replaced by a toast when there is no network. The loaded site is read from the
 * static SingleSite.singleSite.
 */
package no.meldanix.vegvaerandroidapp;

import android.Manifest;
import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import java.util.Date;

/**
 * The start screen: lists every site from the weather API. A tap loads the site and opens it in
 * SingleSite.
 */
public class MainActivity extends ListActivity implements ResultsListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Distance and bearing to the sites need the location.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The request is asynchronous, so the site loading below starts without waiting for
            // the answer.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
        }
        loadSites();
    }

    private void loadSites() {
        if (Connectivity.haveInternet(this)) {
            LoadSites loadSites = new LoadSites(this);
            loadSites.setOnResultsListener(this);
            loadSites.execute();
        } else {
            Toast.makeText(this, R.string.no_internet, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onLoadSitesSucceeded(String result) {
        // A fresh adapter is set on every load, so a refresh replaces the list.
        setListAdapter(new AdapterSiteList(this));
    }

    /**
     * The row id is the site id (see the adapters' getItemId).
     */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        if (Connectivity.haveInternet(this)) {
            // The row id is cast back to the int site id.
            LoadSingleSite loadSingleSite = new LoadSingleSite(this, (int) id);
            loadSingleSite.setOnResultsListener(this);
            // The progress dialog is shown here, before the task starts.
            LoadSingleSite.loadSiteDialog.show();
            loadSingleSite.execute();
        } else {
            Toast.makeText(this, R.string.no_internet, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onLoadSiteDetailsSucceeded(String result) {
        Site site = SingleSite.singleSite;
        // Only the first station's readings are checked. A site whose first station has no
        // readings counts as having none.
        boolean hasWeatherData = site.getStations() != null && !site.getStations().isEmpty()
                && site.getStations().get(0).getWeatherData() != null && !site.getStations().get(0).getWeatherData().isEmpty();
        // For example, a site with stations but no readings and no cameras gets the toast and
        // stays on this screen.
        if (!hasWeatherData && (site.getCameras() == null || site.getCameras().isEmpty())) {
            Toast.makeText(this, R.string.no_stationinfo, Toast.LENGTH_SHORT).show();
        } else {
            // The refresh time is stamped just before the site screen opens.
            site.setTimeOfRefresh(new Date());
            startActivity(new Intent(this, SingleSite.class));
        }
    }

    @Override
    public void onHistorySucceeded(String result) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.show_map:
                startActivity(new Intent(this, MapActivity.class));
                return true;
            case R.id.refresh:
                // Reloads the sites and replaces the list adapter.
                loadSites();
                return true;
            case R.id.show_favorites:
                startActivity(new Intent(this, FavoriteStations.class));
                return true;
            case R.id.preferences:
                startActivity(new Intent(this, EditPreferences.class));
                return true;
            default:
                // Any other item goes to the framework's default handling.
                return super.onOptionsItemSelected(item);
        }
    }
}
