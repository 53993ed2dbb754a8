package no.meldanix.vegvaerandroidapp;

import android.content.Context;

class Bearing {
    /**
     * Gets a standard bearing (direction in degrees) value, converts it to a string value containing a string-value of
     * the given direction
     * @param bearing The value of the direction in degrees
     * @param context The application context
     * @return Returns a String object with the fitting direction string
     */
    public static String convertDirection(double bearing, Context context){
        // Sixteen sectors of 22.5 degrees, each centred on its compass point: east is 90, so it
        // covers 78.75 up to 90 + 11.25 = 101.25. Lower bounds are inclusive and upper bounds
        // exclusive.
        String s = null;
        // North wraps past 360, so it is the only sector tested with OR. Values of 360 and above
        // and all negative values also land here.
        if ((348.75 <= bearing) || (bearing < 11.25))s = context.getString(R.string.north);
        else if( 11.25 <= bearing && bearing < 33.75)s = context.getString(R.string.nne);
        else if( 33.75 <= bearing && bearing < 56.25)s = context.getString(R.string.ne);
        else if( 56.25 <= bearing && bearing < 78.75)s = context.getString(R.string.ene);
        else if( 78.75 <= bearing && bearing < 101.25)s = context.getString(R.string.east);
        else if(101.25 <= bearing && bearing < 123.75)s = context.getString(R.string.ese);
        else if(123.75 <= bearing && bearing < 146.25)s = context.getString(R.string.se);
        else if(146.25 <= bearing && bearing < 168.75)s = context.getString(R.string.sse);
        else if(168.75 <= bearing && bearing < 191.25)s = context.getString(R.string.south);
        else if(191.25 <= bearing && bearing < 213.75)s = context.getString(R.string.ssw);
        else if(213.75 <= bearing && bearing < 236.25)s = context.getString(R.string.sw);
        else if(236.25 <= bearing && bearing < 258.75)s = context.getString(R.string.wsw);
        else if(258.75 <= bearing && bearing < 281.25)s = context.getString(R.string.west);
        else if(281.25 <= bearing && bearing < 303.75)s = context.getString(R.string.wnw);
        else if(303.75 <= bearing && bearing < 326.25)s = context.getString(R.string.nw);
        else if(326.25 <= bearing && bearing < 348.75)s = context.getString(R.string.nnw);
        // Stays null only when no test matches, which happens for NaN.
        return s;
    }
}
