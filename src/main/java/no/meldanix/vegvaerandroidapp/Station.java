package no.meldanix.vegvaerandroidapp;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This class holds the information about a weather Station and its most recent weather data
 */
public class Station implements Serializable {
    private static final long serialVersionUID = 1L;

    private int StationId;
    private String StationName;
    private String LastUpdated;
    private ArrayList<WeatherData> WeatherData;

    public int getStationId() {
        return StationId;
    }

    public String getStationName() {
        return StationName;
    }

    public String getLastUpdated() {
        return LastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        LastUpdated = lastUpdated;
    }

    public ArrayList<WeatherData> getWeatherData() {
        return WeatherData;
    }
}
