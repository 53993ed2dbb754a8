// Stand-in for Google Maps (it needs Google Play services on a device): draws no map, keeps what
// the app hands it (markers, map type, camera, listeners) so a run can read it back, and calls back as the real one does.
package com.google.android.gms.maps;

public final class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
    }
}
