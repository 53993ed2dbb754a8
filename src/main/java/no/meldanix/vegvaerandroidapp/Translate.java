/*
 * Turns a raw weather reading into its display form. The reading's raw field name selects a unit,
 * a localized name from the string resources, a type label and a ranking number, all set on the
 * same WeatherData, and the value string is reformatted with one or three decimals. Wind speeds
 * are also divided by 3.6. The wind bearing keeps its number while convertWindDirection puts a
 * compass label into the unit. Names without a case leave the object's fields untouched, and the
 * object passed in is changed in place and also returned.
 */
package no.meldanix.vegvaerandroidapp;

import java.text.DecimalFormat;

class Translate {

    /**
     * After this call the name field holds the localized text, so calling it again on the same
     * object matches no case and changes nothing more.
     */
    public static WeatherData valueTranslate(WeatherData weatherData) {

        // Parsed before the switch, so every reading, including unknown names and the bearing,
        // must hold a number: a null value throws NullPointerException and other text throws
        // NumberFormatException.
        Double numberValue     = Double.parseDouble(weatherData.getValue());
        // Both patterns use the default locale and half-even rounding, so 12.34 shows as 12.3, or
        // 12,3 where the locale uses a decimal comma.
        DecimalFormat oneDig   = new  DecimalFormat("0.0");
        DecimalFormat threeDig = new  DecimalFormat("0.000");

        // Matches the raw name exactly and case-sensitively; an unmatched name skips every setter.
        switch (weatherData.getValueName()) {

            case "airTemperature":
                // Each temperature case sets the Celsius sign and one decimal; the six differ only
                // in resource name and ranking, 10 through 15.
                weatherData.setValueUnit(        "\u2103");
                weatherData.setValueName(        App.getContext().getResources().getString(R.string.temp_air));
                weatherData.setValueType(        "Temperature");
                weatherData.setValueRanking(     10);
                weatherData.setValue(oneDig.format(numberValue));
                break;

            case "dewPointTemperature":
                weatherData.setValueUnit(        "\u2103");
                weatherData.setValueName(        App.getContext().getResources().getString(R.string.temp_dewpoint));
                weatherData.setValueType(        "Temperature");
                weatherData.setValueRanking(     11);
                weatherData.setValue(oneDig.format(numberValue));
                break;

            case "maximumTemperature":
                weatherData.setValueUnit(        "\u2103");
                weatherData.setValueName(        App.getContext().getResources().getString(R.string.temp_max));
                weatherData.setValueType(        "Temperature");
                weatherData.setValueRanking(     12);
                weatherData.setValue(oneDig.format(numberValue));
                break;

            case "minimumTemperature":
                weatherData.setValueUnit(        "\u2103");
                weatherData.setValueName(        App.getContext().getResources().getString(R.string.temp_min));
                weatherData.setValueType(        "Temperature");
                weatherData.setValueRanking(     13);
                weatherData.setValue(oneDig.format(numberValue));
                break;

            case "roadSurfaceTemperature":
                weatherData.setValueUnit(        "\u2103");
                weatherData.setValueName(        App.getContext().getResources().getString(R.string.temp_road));
                weatherData.setValueType(        "Temperature");
                weatherData.setValueRanking(     14);
                weatherData.setValue(oneDig.format(numberValue));
                break;

            case "protectionTemperature":
                weatherData.setValueUnit(        "\u2103");
                weatherData.setValueName(        App.getContext().getResources().getString(R.string.temp_protection));
                weatherData.setValueType(        "Temperature");
                weatherData.setValueRanking(     15);
                weatherData.setValue(oneDig.format(numberValue));
                break;

            case "relativeHumidity":
                weatherData.setValueUnit(        "%");
                weatherData.setValueName(        App.getContext().getResources().getString(R.string.humidity));
                weatherData.setValueType(        "Humidity");
                weatherData.setValueRanking(     17);
                weatherData.setValue(oneDig.format(numberValue));
                break;

            case "precipitationIntensity":
                weatherData.setValueUnit(        "mm/t");
                weatherData.setValueName(        App.getContext().getResources().getString(R.string.precip_intensity));
                weatherData.setValueType(        "Precipitation");
                weatherData.setValueRanking(     20);
                weatherData.setValue(oneDig.format(numberValue));
                break;

            case "depositionDepth":
                weatherData.setValueUnit(        "mm");
                weatherData.setValueName(        App.getContext().getResources().getString(R.string.prec_depth));
                weatherData.setValueType(        "Deposition");
                weatherData.setValueRanking(     25);
                weatherData.setValue(oneDig.format(numberValue));
                break;

            case "waterFilmThickness":
                weatherData.setValueUnit(        "m");
                weatherData.setValueName(        App.getContext().getResources().getString(R.string.water_film));
                weatherData.setValueType(        "WaterFilm");
                weatherData.setValueRanking(     40);
                // Three decimals keep thin films visible: 0.0042 becomes 0.004, where one decimal
                // would give 0.0.
                weatherData.setValue(threeDig.format(numberValue));
                break;

            case "pollutantConcentration":
                weatherData.setValueUnit(        "µg/m³");
                weatherData.setValueName(        App.getContext().getResources().getString(R.string.pollution_conc));
                weatherData.setValueType(        "Pollution");
                weatherData.setValueRanking(     45);
                weatherData.setValue(threeDig.format(numberValue));
                break;

            case "delcingConcentration":
                weatherData.setValueUnit(        "kg/m³");
                weatherData.setValueName(        App.getContext().getResources().getString(R.string.delcing_conc));
                weatherData.setValueType(        "Delcing");
                weatherData.setValueRanking(     31);
                weatherData.setValue(oneDig.format(numberValue));
                break;

            case "delcingApplicationRate":
                weatherData.setValueUnit(        "kg/mm²");
                weatherData.setValueName(        App.getContext().getResources().getString(R.string.delcing_rate));
                weatherData.setValueType(        "Delcing");
                weatherData.setValueRanking(     30);
                weatherData.setValue(oneDig.format(numberValue));
                break;

            case "windSpeed":
                weatherData.setValueUnit(        "m/s");
                weatherData.setValueName(        App.getContext().getResources().getString(R.string.windspeed));
                weatherData.setValueType(        "Wind");
                weatherData.setValueRanking(     1);
                // For example 36 gives 10.0 and 18 gives 5.0.
                weatherData.setValue(oneDig.format(numberValue/3.6)); // from km/t to m/s
                break;

            case "maximumWindSpeed":
                weatherData.setValueUnit(        "m/s");
                weatherData.setValueName(        App.getContext().getResources().getString(R.string.wind_gust));
                weatherData.setValueType(        "Wind");
                weatherData.setValueRanking(     2);
                weatherData.setValue(oneDig.format(numberValue/3.6)); // from km/t to m/s
                break;

            case "windDirectionBearing":
                weatherData.setValueName(       App.getContext().getResources().getString(R.string.wind_direction));
                weatherData.setValueType(       "Wind");
                weatherData.setValueRanking(    3);
                // The bearing value is not reformatted. The unit becomes the degree sign followed
                // by the compass label, e.g. 200 yields the degree sign plus the R.string.ssw
                // text.
                weatherData.setValueUnit("°" +
                        convertWindDirection(weatherData.getValue())); // Translate degrees or NAN to string, e.g. N, NW etc

                break;

            case "minimumVisibilityDistance":
                weatherData.setValueUnit( 	    "m");
                weatherData.setValueName(        App.getContext().getResources().getString(R.string.visibility));
                weatherData.setValueType(       "Visibility");
                weatherData.setValueRanking(     5);
                weatherData.setValue(oneDig.format(numberValue));
                break;

            case "depthOfSnow":
                weatherData.setValueUnit(        "m");
                weatherData.setValueName(        App.getContext().getResources().getString(R.string.snow_depth));
                weatherData.setValueType(       "Snow");
                weatherData.setValueRanking(     35);
                // Snow depth keeps three decimals, e.g. 0.25 shows as 0.250.
                weatherData.setValue(threeDig.format(numberValue));
                break;

        }
        return weatherData;
    }

    /**
     * Maps a bearing in degrees to one of 16 compass labels, each covering 22.5 degrees centred on
     * its point, e.g. 11.25 up to but not including 33.75 for R.string.nne. Null or empty input
     * returns NAN without parsing; other non-numeric text makes parseDouble throw
     * NumberFormatException.
     */
    public static String convertWindDirection(String bearing) {

        if (bearing == null || bearing.equals(""))
            return "NAN";

        double direction = Double.parseDouble(bearing);
        String windDirectionName = "NAN";

        // North covers both ends of the circle, 348.75 and up plus anything under 11.25, so
        // out-of-range bearings land here too: 370 and -40 both give north.
        if (348.75 <= direction || direction < 11.25)
            windDirectionName = App.getContext().getResources().getString(R.string.north);
        else if (11.25 <= direction && direction < 33.75)
            windDirectionName = App.getContext().getResources().getString(R.string.nne);
        else if (33.75 <= direction && direction < 56.25)
            windDirectionName = App.getContext().getResources().getString(R.string.ne);
        else if (56.25 <= direction && direction < 78.75)
            windDirectionName = App.getContext().getResources().getString(R.string.ene);
        else if (78.75 <= direction && direction < 101.25)
            windDirectionName = App.getContext().getResources().getString(R.string.east);
        else if (101.25 <= direction && direction < 123.75)
            windDirectionName = App.getContext().getResources().getString(R.string.ese);
        else if (123.75 <= direction && direction < 146.25)
            windDirectionName = App.getContext().getResources().getString(R.string.se);
        else if (146.25 <= direction && direction < 168.75)
            windDirectionName = App.getContext().getResources().getString(R.string.sse);
        else if (168.75 <= direction && direction < 191.25)
            windDirectionName = App.getContext().getResources().getString(R.string.south);
        else if (191.25 <= direction && direction < 213.75)
            windDirectionName = App.getContext().getResources().getString(R.string.ssw);
        else if (213.75 <= direction && direction < 236.25)
            windDirectionName = App.getContext().getResources().getString(R.string.sw);
        else if (236.25 <= direction && direction < 258.75)
            windDirectionName = App.getContext().getResources().getString(R.string.wsw);
        else if (258.75 <= direction && direction < 281.25)
            windDirectionName = App.getContext().getResources().getString(R.string.west);
        else if (281.25 <= direction && direction < 303.75)
            windDirectionName = App.getContext().getResources().getString(R.string.wnw);
        else if (303.75 <= direction && direction < 326.25)
            windDirectionName = App.getContext().getResources().getString(R.string.nw);
        else if (326.25 <= direction && direction < 348.75)
            windDirectionName = App.getContext().getResources().getString(R.string.nnw);

        // Stays "NAN" when the parsed value is NaN, because every comparison with NaN is false.
        return windDirectionName;
    }


}
