/*
 * Builds one marker per site in LoadSites.siteList on AsyncTask's background thread. Each marker
 * is handed through publishProgress to onProgressUpdate, which runs on the UI thread and adds it
 * to the map. Markers therefore appear one at a time while the loop continues. Sites without
 * cameras get the azure marker here too.
 */
package no.meldanix.vegvaerandroidapp;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

class PlaceMarkers extends AsyncTask<Void, MarkerOptions, Void>{

	private final GoogleMap mMap;
	private final Context mCntxt;
	
	public PlaceMarkers(Context cntxt, GoogleMap gmap){
		mCntxt = cntxt;
		mMap = gmap;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		
		BitmapDescriptor azureMarker = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE);
		BitmapDescriptor camMarker = BitmapDescriptorFactory.fromResource(R.drawable.camera);
		
		// The size is read once, so the loop assumes the list does not change while it runs.
		int numSites = LoadSites.siteList.size();
		
        for (int i = 0; i < numSites; i++){
        	Site site = LoadSites.siteList.get(i);
        	LatLng latlon = new LatLng(site.getLatitude(), site.getLongitude());
        	
        	// Publishes a marker per site; as on the map screen, sites with cameras only get the camera icon.
        	publishProgress(new MarkerOptions().position(latlon).icon(site.hasCameras() && !site.hasWeather() ? camMarker : azureMarker));
		}
		return null;
	}
	
	@Override
	protected void onProgressUpdate(MarkerOptions... mOptions){
		// Each publishProgress call passes exactly one MarkerOptions, so only the first element is
		// used.
		mMap.addMarker(mOptions[0]);
	}

	@Override
	protected void onPostExecute(Void result) {
	}
}
