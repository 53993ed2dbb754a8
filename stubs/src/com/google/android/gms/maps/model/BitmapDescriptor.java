// Stand-in for Google Maps (it needs Google Play services on a device): draws no map, keeps what
// the app hands it (markers, map type, camera, listeners) so a run can read it back, and calls back as the real one does.
package com.google.android.gms.maps.model;

/** A marker icon: a drawable resource, or the default marker in a hue. */
public final class BitmapDescriptor {
    private final int resourceId;
    private final float hue;

    BitmapDescriptor(int resourceId, float hue) {
        this.resourceId = resourceId;
        this.hue = hue;
    }

    /** The drawable, or 0 for a default marker. */
    public int getResourceId() {
        return resourceId;
    }

    public float getHue() {
        return hue;
    }
}
