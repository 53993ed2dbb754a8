package no.meldanix.vegvaerandroidapp;

import android.app.Application;
import android.content.Context;

/**
 * The Application, which gives classes without a Context of their own the application context
 */
public class App extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
