// Stand-in for Google Maps (it needs Google Play services on a device): draws no map, keeps what
// the app hands it (markers, map type, camera, listeners) so a run can read it back, and calls back as the real one does.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(new CameraPosition(latLng, zoom));
    }
}
