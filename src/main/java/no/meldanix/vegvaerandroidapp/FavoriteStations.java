/*
 * Shows only the favourite sites and keeps their distance and bearing from the device current.
 * When the site loading inherited from MainActivity finishes, onLoadSitesSucceeded filters
 * LoadSites.siteList by the keys of the "favs" preferences and binds that list. Location fixes
 * then rewrite distance and bearing on those same Site objects and refresh the adapter. The last
 * fix is kept, so a fix that arrives before the sites have loaded is applied once they do.
 * Location updates run only between onResume and onPause, and only if fine location was granted by
 * the time the activity was created.
 */
package no.meldanix.vegvaerandroidapp;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Map;

/**
 * Lists the favourite sites (kept in the preferences "favs") with their distance and bearing once
 * the location is known. Loading the sites, opening a site and the menu work as in MainActivity.
 */
public class FavoriteStations extends MainActivity implements LocationListener {

    private final ArrayList<Site> favorites = new ArrayList<Site>();
    private AdapterFavoritesList adapter;
    private LocationManager locationManager;
    private String provider;
    private Location lastLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the permission, locationManager stays null, and onResume and onPause then skip
        // all location work.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // Passing false lets the manager name a provider that is currently switched off.
            provider = locationManager.getBestProvider(new Criteria(), false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (locationManager != null) {
            // Applies the cached fix at once, so distances show before the first update arrives.
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                onLocationChanged(location);
            }
            // Updates come at most once a second, and only after the device has moved 10 metres.
            locationManager.requestLocationUpdates(provider, 1000, 10, this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onLoadSitesSucceeded(String result) {
        Map<String, ?> favs = getSharedPreferences("favs", Context.MODE_PRIVATE).getAll();
        favorites.clear();
        for (Site site : LoadSites.siteList) {
            // Favourites are stored with the site id as the key, so only the key's presence
            // matters, not its value.
            if (favs.containsKey(String.valueOf(site.getSiteId()))) {
                favorites.add(site);
            }
        }
        adapter = new AdapterFavoritesList(this, favorites);
        setListAdapter(adapter);
        // Replays a fix that came before the list existed, when favorites was still empty.
        if (lastLocation != null) {
            onLocationChanged(lastLocation);
        }
    }

    /**
     * Distance in whole metres and compass bearing to each favourite, as SingleSite computes them.
     */
    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
        for (Site site : favorites) {
            Location destination = new Location("temp");
            destination.setLatitude(site.getLatitude());
            destination.setLongitude(site.getLongitude());
            // distanceTo gives metres as a float, and the cast truncates it, so 1234.9 m is stored
            // as 1234.
            site.setDistanceTo((int) location.distanceTo(destination));
            // bearingTo gives -180..180 degrees
            double bearing = location.bearingTo(destination);
            // Adding 360 to a negative bearing, for example -90 to 270, hands the converter a
            // value from 0 up to 360.
            site.setBearingTo(Bearing.convertDirection(bearing < 0 ? bearing + 360 : bearing, this));
        }
        // The adapter is null until the sites have loaded, and a fix before then only updates
        // lastLocation.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
