// Stand-in for the marker clusterer of the Google Maps utility library (it needs Google Play services
// on a device): groups the items that lie close at the camera zoom and puts their markers on the map stand-in.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();

    String getTitle();

    String getSnippet();
}
