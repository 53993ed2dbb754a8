package no.meldanix.vegvaerandroidapp;

import android.provider.BaseColumns;

/**
 * This interface holds all relevant Constants used in multiple other classes
 */
public interface Constants extends BaseColumns {
    /* The Path to the weather API gives a list of sites containing all information except
    weather data */
    // The address of the weather API; the system property roadweather.url points the app at another server.
    String BASEURL = System.getProperty("roadweather.url", "http://203.0.113.10");
    String SITESURL = BASEURL + "/roadweather/api/Sites";

    /* The Path to the weather API gives one sites with all its stations and most recent weather
    Data */
    String SINGLESITEURL = BASEURL + "/roadweather/api/Sitedetails/";
    /* The Path to the weather API to request weatherdata for a specified sensorID. */
    String HISTORYURL = BASEURL + "/roadweather/api/WeatherHistory?";

    // The number of milliseconds it takes to refresh the data on the device
    long REFRESH_TIME = 1000L * 60 * 5;
    /**
     * 60,000 ms. REFRESH_TIME above is 5 minutes, 300,000 ms, written with a long literal.
     */
    int ONE_MINUTE = 1000 * 60;
    /**
     * 3,600,000 ms, well inside int range. TIME_FORMAT below has no zone, and ChartActivity parses
     * it as UTC.
     */
    int ONE_HOUR = 1000 * 60 * 60;

    // The format of the timestamp sent from the API.
    String TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
}
