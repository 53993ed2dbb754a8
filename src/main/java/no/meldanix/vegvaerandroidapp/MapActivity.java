/*
 * Shows the sites in the shared LoadSites.siteList as clustered markers on a Google map, and from
 * a tapped site opens its detail screen. The map arrives asynchronously through onMapReady. Until
 * then mMap is null, so the lifecycle and menu code check it before touching the map. setUpMap
 * restores the saved map type and camera, then setUpClusterer wires a ClusterManager into the
 * map's listeners and fills it through addItems. Tapping a site stores it in clickedPlace for the
 * info window. Tapping that window loads the site's details, and onLoadSiteDetailsSucceeded
 * decides whether to open SingleSite. The camera position and map type are kept in default shared
 * preferences, and the site list is also carried through the saved instance state.
 */
package no.meldanix.vegvaerandroidapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Date;

public class MapActivity extends FragmentActivity implements ResultsListener, OnMapReadyCallback {

	/**
	 * Starting camera target and zoom, used only when no camera position has yet been saved in
	 * preferences by onPause.
	 */
	private final double norLat = 60.907;
	private final double norLon = 8.182;
	private final int norZoom = 6;
	
	/**
	 * Null until onMapReady runs; every method that uses it either checks for null or runs only
	 * after the map is ready.
	 */
	private GoogleMap mMap;
	private ClusterManager<Place> mClusterManager;
    /**
     * Set by the cluster item click listener before the info window is drawn; CustomInfoWindow
     * reads its name from here.
     */
    private Place clickedPlace;
    @SuppressWarnings("unused")
    private Cluster<Place> clickedCluster;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_map);

        // Get the SupportMapFragment.
        SupportMapFragment mf = (SupportMapFragment) 
        getSupportFragmentManager().findFragmentById(R.id.map);
        	
        // Request the map.
        // The callback method, onMapReady() is implemented below.
        mf.getMapAsync(this);

	}
	
	@Override
    protected void onResume() {
        super.onResume();
        // On the first resume the map is usually not ready yet, and setUpClusterer enables the
        // location layer instead; below API 23 this branch never enables it.
        if (mMap != null) {
        	if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
                if(checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) 
            			== PackageManager.PERMISSION_GRANTED){
                	mMap.setMyLocationEnabled(true);
                }
            }
        }
    }
	
	@Override
    protected void onSaveInstanceState(Bundle outState){
    	super.onSaveInstanceState(outState);
    	
    	// The list is a static field, so it is also written into the bundle to survive the process
    	// being recreated.
    	outState.putSerializable("SiteList", LoadSites.siteList);
    } 
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState){
    	super.onRestoreInstanceState(savedInstanceState);
    	
    	// The saved copy is used only when the static list was lost (null) or is empty, so a live
    	// list is never replaced by the older bundle copy.
    	if (LoadSites.siteList == null || LoadSites.siteList.isEmpty()){
    		LoadSites.siteList = (ArrayList<Site>) savedInstanceState.getSerializable("SiteList");
    	}
    }
	
    //Callback method
	@Override
    public void onMapReady(GoogleMap map) {
        mMap = map;
        
        setUpMap();
    } 
	
    private void setUpMap() {
    	if (mMap != null){
    		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
    		// Any stored value other than the two known options leaves the map type unchanged.
    		String mapOption = sharedPref.getString("mapOption", "mapView");
    		if (mapOption.equals("satelliteView")){
    			mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
    		}
    		else if (mapOption.equals("mapView")){
    			mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
    		}
    		// Preferences hold floats, so the doubles are narrowed when saved and widened here;
    		// the int cast drops the fraction of the zoom, e.g. a saved 7.8 restores as 7.
    		double latStart = sharedPref.getFloat("latStart", (float)norLat);
    		double lonStart = sharedPref.getFloat("lonStart", (float)norLon);
    		int zoomStart = (int)sharedPref.getFloat("zoomStart", (float)norZoom);
    		LatLng latlon = new LatLng(latStart, lonStart);
    		mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlon, zoomStart));
    		setUpClusterer();
    	}
    }
    
    @Override
    protected void onPause(){
    	super.onPause();
    	
    	if (mMap != null){
    		LatLng latlon = mMap.getCameraPosition().target;
        	float zoom = mMap.getCameraPosition().zoom;
        	
        	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        	SharedPreferences.Editor editor = prefs.edit();
        	editor.putFloat("latStart", (float)latlon.latitude);
        	editor.putFloat("lonStart", (float)latlon.longitude);
        	editor.putFloat("zoomStart", zoom);
        	// apply() writes asynchronously, so pausing does not wait on disk.
        	editor.apply();
    	
    		// If neither location permission is held, the method returns early and leaves the
    		// location layer as it is.
    		if (ActivityCompat.checkSelfPermission(this, 
    				android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && 
    				ActivityCompat.checkSelfPermission(this, 
    				android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
    			return;
    		}
    		// Turned off while paused and turned back on in onResume when fine location is
    		// granted.
    		mMap.setMyLocationEnabled(false);
    	}
    }
    
    private void setUpClusterer() {
    	if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
            if(checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) 
        			== PackageManager.PERMISSION_GRANTED){
            	mMap.setMyLocationEnabled(true);
            }
        }

		// Listener wiring must precede addItems: the manager has to be the map's camera-idle,
		// marker and info-window listener before items are clustered and drawn.
		mMap.getUiSettings().setZoomControlsEnabled(false);
		mMap.setTrafficEnabled(true);

		// Initialize the manager with the context and the map.
		// (Activity extends context, so we can pass 'this')
		mClusterManager = new ClusterManager<Place>(this, mMap);
		
		// Point the map's listeners at the listeners implemented by the cluster
		// manager.
		mMap.setOnMarkerClickListener(mClusterManager);
		// Camera-idle events let the manager re-cluster after each pan or zoom.
		mMap.setOnCameraIdleListener(mClusterManager);
		mMap.setOnInfoWindowClickListener(mClusterManager);

		// Render cluster items with their own icons.
		mClusterManager.setRenderer(new MyIconRenderer());
		
		// Add a custom InfoWindowAdapter by setting it to the MarkerManager
		// which
		// is an extension of InfoWindowAdapter.
		mMap.setInfoWindowAdapter(mClusterManager.getMarkerManager());
		// The adapter is set on the manager's marker collection, so it applies to single-site
		// markers and not to cluster markers.
		mClusterManager.getMarkerCollection().setInfoWindowAdapter(new CustomInfoWindow());
		
		mClusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<Place>() {

			@Override
			public boolean onClusterClick(Cluster<Place> cluster) {
				LatLng position = cluster.getPosition();
				// To zoom in centered on the position of the cluster
				int zoom = (int)mMap.getCameraPosition().zoom + 2;
				// The current zoom is truncated before adding 2, e.g. 6.7 becomes 8.
				mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(position, zoom));
				
				
				// Returning true marks the click as handled, so the map's default marker behaviour
				// does not run for clusters.
				return true;
			}
			
		});
		
		mClusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<Place>() {

			@Override
			public boolean onClusterItemClick(Place item) {
				clickedPlace = item;
				
				// Returning false lets the map's default behaviour run, which centres the marker
				// and opens its info window; that window then reads clickedPlace set just above.
				return false;
			}
			
		});  
		
		mClusterManager.setOnClusterItemInfoWindowClickListener(
				new ClusterManager.OnClusterItemInfoWindowClickListener<Place>() {
					@Override
					public void onClusterItemInfoWindowClick(Place item){
						// The site id stored in the Place when it was created in addItems.
						int id = item.getId();
						openSiteDetails(id);
					}
				});

		addItems();
	}
    
    /**
     * Without a connection only a toast is shown. Otherwise the loader gets this activity as its
     * results listener, its shared static dialog is shown and the load is started. The result is
     * handled in onLoadSiteDetailsSucceeded.
     */
    private void openSiteDetails(int id){
    	if (Connectivity.haveInternet(this)){
			LoadSingleSite loadSingleSite = new LoadSingleSite(MapActivity.this, id);
			loadSingleSite.setOnResultsListener(this);
			LoadSingleSite.loadSiteDialog.show();
			loadSingleSite.execute();
		}else{
			Toast.makeText(MapActivity.this, R.string.no_internet, Toast.LENGTH_LONG).show(); 
		}
    }
	
	/**
	 * Rebuilds every marker from LoadSites.siteList. It runs at setup and again after each map
	 * type change so the camera icon matches the background.
	 */
	private void addItems() {
		BitmapDescriptor redMarker = BitmapDescriptorFactory.defaultMarker();
		BitmapDescriptor azureMarker = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE);
		BitmapDescriptor camMarker = BitmapDescriptorFactory.fromResource(R.drawable.camera);
		
		// Use a white camera icon on the satellite map.
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		String mapOption = sharedPref.getString("mapOption", "mapView");
		if (mapOption.equals("satelliteView")){
			camMarker = BitmapDescriptorFactory.fromResource(R.drawable.camera_white);
		};
		// Both the map and the manager are cleared, so switching map type does not leave duplicate
		// markers.
		mMap.clear();
		mClusterManager.clearItems();
		
		int numSites = LoadSites.siteList.size();
		
		for (int i = 0; i < numSites; i++){
			Site site = LoadSites.siteList.get(i);
			double latitude = site.getLatitude();
			double longitude = site.getLongitude();
			
			LatLng latlon = new LatLng(latitude, longitude);
			
			Place place;
			// Icon choice: cameras with weather get azure, cameras without weather get the camera
			// icon, and sites without cameras get the default red marker.
			if (site.hasCameras()){
				if (site.hasWeather()){
					place = new Place(latlon, site.getSiteName(), site.getSiteId(), azureMarker);
				}else{
					place = new Place(latlon, site.getSiteName(), site.getSiteId(), camMarker);
				}
			}else {
				place = new Place(latlon, site.getSiteName(), site.getSiteId(), redMarker);
			}
			
			mClusterManager.addItem(place);
		}
 
		// Ask the cluster manager to draw the clusters.
		mClusterManager.cluster();
	}
	
	// The Cluster classes
	private class MyIconRenderer extends DefaultClusterRenderer<Place> {

		/**
		 * Needs mMap and mClusterManager already assigned, which holds because setUpClusterer
		 * creates it only after both are set.
		 */
		public MyIconRenderer() {
			super(getApplicationContext(), mMap, mClusterManager);
		}

		@Override
		protected void onBeforeClusterItemRendered(Place item,
				MarkerOptions markerOptions) {
			// Replaces the default marker with the icon chosen for the site in addItems.
			markerOptions.icon(item.getIcon());
		}
	}	
	
	/**
	 * A single inflated view is reused for every marker's info window, and only its title text
	 * changes.
	 */
	public class CustomInfoWindow implements GoogleMap.InfoWindowAdapter {
		private final View view;

		CustomInfoWindow() {
			view = getLayoutInflater().inflate(R.layout.custom_info_contents,
					null);
		}

		// Sets the title in the contents view; returning null keeps the default window frame.
		@Override
		public View getInfoWindow(Marker marker) {
			// Depends on the item click listener having set clickedPlace first.
			String title = clickedPlace.getName();
			
			TextView tvTitle = ((TextView) view.findViewById(R.id.title));
			
		    if(title!=null){
		        SpannableString titleText =  new SpannableString(title);             
		        tvTitle.setText(titleText);
		    } else {
		        tvTitle.setText("");
		    }

			// Because null is returned here, the map next calls getInfoContents, which returns the
			// same view with the title just set, inside the default frame.
			return null;
		}

		@Override
		public View getInfoContents(Marker marker) {
			 return view;
		}
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        
        MenuInflater inflater = getMenuInflater();

        // Inflate menu resource file.
        inflater.inflate(R.menu.main_menu, menu);

        // This activity displays the options menu.
        menu.findItem(R.id.show_map).setVisible(false);
        // The map type group is shown only once the map exists, with the stored option checked; if
        // the menu is built before the map is ready, that group keeps its visibility from the menu
        // resource.
        menu.findItem(R.id.refresh).setVisible(false);
        
        if (mMap != null){
        	menu.findItem(R.id.mapOption).setVisible(true);
        	
        	SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
    		String mapOption = sharedPref.getString("mapOption", "mapView");
        	
        	if (mapOption.equals("mapView")){
        		menu.findItem(R.id.mapview).setChecked(true);
            }else if (mapOption.equals("satelliteView")){
            	menu.findItem(R.id.hybrid).setChecked(true);
            }
        }
        return true;
    }

	@Override
	public void onHistorySucceeded(String result) { //Needed because of the Results Listener. Do not delete.
		
	}

	@Override
	public void onLoadSitesSucceeded(String result) { //Needed because of the Results Listener. Do not delete.
		
	}

	@Override
	public void onLoadSiteDetailsSucceeded(String result) {
		// A toast is shown when no site loaded, or when the site has no cameras and its first
		// station is missing or has no weather data. For example, stations present but the first
		// has an empty weather list, with no cameras, gives the toast. Only the first station is
		// examined.
		if (SingleSite.singleSite == null || 
				((SingleSite.singleSite.getStations() == null || SingleSite.singleSite.getStations().isEmpty() 
						|| SingleSite.singleSite.getStations().get(0).getWeatherData() == null || SingleSite.singleSite.getStations().get(0).getWeatherData().isEmpty()) &&
						(SingleSite.singleSite.getCameras() == null || SingleSite.singleSite.getCameras().isEmpty()))){
			Toast.makeText(MapActivity.this, getString(R.string.no_stationinfo), Toast.LENGTH_SHORT).show();
		}else{
			// Stamps the refresh time on the shared static site before the detail screen is
			// started to read it.
			SingleSite.singleSite.setTimeOfRefresh(new Date());
			Intent intent = new Intent (getApplicationContext(), SingleSite.class);
			startActivity(intent); 
		}
	}

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		Intent myIntent;
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPref.edit();
        // The map type items flip their own check mark, save the choice, set the map type and
        // redraw the markers through addItems so the camera icon suits the new background.
        switch(item.getItemId()) {
            case R.id.mapview:     // No return before break;
            	if (item.isChecked()){
            		item.setChecked(false);
            	}else{
            		item.setChecked(true);
            	}
            	editor.putString("mapOption", "mapView");
            	editor.apply();
            	mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            	addItems();
            	break;
            // This is the parent of the map type choices; selecting it only opens the submenu.
            case R.id.mapOption:
            	break;
            case R.id.hybrid:
            	if (item.isChecked()){
            		item.setChecked(false);
            	}else{
            		item.setChecked(true);
            	}
            	editor.putString("mapOption", "satelliteView");
            	editor.apply();
            	mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            	addItems();
            	return true;
            case R.id.preferences:
            	myIntent = new Intent (this, EditPreferences.class);
            	startActivity(myIntent);
            	return true;
            case R.id.show_favorites:
            	myIntent = new Intent (this, FavoriteStations.class);
            	startActivity(myIntent);
            	return true;
            default:
            	return super.onOptionsItemSelected(item);
        }	
        // Reached by the mapview and mapOption cases after their break, reporting the item as
        // handled.
        return true;
    }
	
	@Override
	public void onStart(){
		super.onStart();
	}
	
	@Override
	public void onStop(){
		super.onStop();
	}

}
