/*
 * Holds one site's position, name, id and chosen icon for clustering. MyIconRenderer reads the
 * icon, CustomInfoWindow shows the name and the info window click passes the id on to load the
 * details.
 */
package no.meldanix.vegvaerandroidapp;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * A ClusterItem for a site marker on the map.
 */
public class Place implements ClusterItem {
    private final String mName;
    private final BitmapDescriptor mIcon;
    private final int mId;
    private final LatLng mPosition;

    public Place(LatLng position, String name, int id, BitmapDescriptor icon) {
        mName = name;
        mIcon = icon;
        mId = id;
        mPosition = position;
    }

    @Override
    public LatLng getPosition() {
        return mPosition;
    }
    
    public BitmapDescriptor getIcon() {
        return mIcon;
    }
    
    public int getId(){
    	return mId;
    }
    
    public String getName(){
    	return mName;
    }

	/**
	 * Title and snippet are null, so the name reaches the info window only through getName.
	 */
	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public String getSnippet() {
		return null;
	}
}
