package no.meldanix.vegvaerandroidapp;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Edits the default shared preferences that the map, the station info and the charts read:
 * mapOption, coordinateOption and chartOption.
 */
public class EditPreferences extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
