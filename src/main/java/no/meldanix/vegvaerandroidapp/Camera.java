/*
 * Holds the name, still-image address, orientation and YrUrl of one camera as plain get/set
 * properties; being Serializable lets it travel inside a Bundle or Intent.
 */
package no.meldanix.vegvaerandroidapp;

import java.io.Serializable;

/**
 * This class holds the information about a Camera
 */
public class Camera implements Serializable {
    /**
     * A fixed version id, so serialized cameras still read back after compatible changes to the
     * fields.
     */
    private static final long serialVersionUID = 1L;

    private String CameraName;
    private String StillImageUrl;
    private String Orientation;
    private String YrUrl;

    public String getYrUrl() {
        return YrUrl;
    }

    public void setYrUrl(String yrUrl) {
        YrUrl = yrUrl;
    }

    public String getStillImageUrl() {
        return StillImageUrl;
    }

    public void setStillImageUrl(String stillImageUrl) {
        StillImageUrl = stillImageUrl;
    }

    public String getOrientation() {
        return Orientation;
    }

    public void setOrientation(String orientation) {
        Orientation = orientation;
    }

    public String getCameraName() {
        return CameraName;
    }

    public void setCameraName(String cameraName) {
        CameraName = cameraName;
    }
}
