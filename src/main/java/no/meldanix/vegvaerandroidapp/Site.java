/*
 * Holds one site as the weather API delivers it, together with values the app works out on the
 * device. The API fields have only getters. Distance, bearing and refresh time have setters:
 * FavoriteStations writes the first two from location fixes, and MainActivity stamps the refresh
 * time before opening a site.
 */
package no.meldanix.vegvaerandroidapp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * This class holds the information about a Site: its stations with weather data and its cameras
 */
public class Site implements Serializable {
    private static final long serialVersionUID = 1L;

    private int SiteId;
    private String SiteName;
    private double Latitude;
    private double Longitude;
    private boolean HasWeather;
    private boolean HasCameras;
    /**
     * Can be null or empty, and MainActivity checks for both before it uses the first station.
     */
    private ArrayList<Station> Stations;
    private ArrayList<Camera> Cameras;

    // Set by the app, not by the API
    private int DistanceTo;
    /**
     * Holds the compass label produced by Bearing.convertDirection, not degrees.
     */
    private String BearingTo;
    private Date TimeOfRefresh;

    public int getSiteId() {
        return SiteId;
    }

    public String getSiteName() {
        return SiteName;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public boolean hasWeather() {
        return HasWeather;
    }

    public boolean hasCameras() {
        return HasCameras;
    }

    public ArrayList<Station> getStations() {
        return Stations;
    }

    public ArrayList<Camera> getCameras() {
        return Cameras;
    }

    /**
     * In whole metres, truncated, and 0 until a location has been applied.
     */
    public int getDistanceTo() {
        return DistanceTo;
    }

    public void setDistanceTo(int distanceTo) {
        DistanceTo = distanceTo;
    }

    public String getBearingTo() {
        return BearingTo;
    }

    public void setBearingTo(String bearingTo) {
        BearingTo = bearingTo;
    }

    /**
     * Null until MainActivity sets it when the site is opened.
     */
    public Date getTimeOfRefresh() {
        return TimeOfRefresh;
    }

    public void setTimeOfRefresh(Date timeOfRefresh) {
        TimeOfRefresh = timeOfRefresh;
    }
}
