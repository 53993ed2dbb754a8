/*
 * Fetches the full list of sites as a JSON array from SITESURL and decodes it with Gson into the
 * static siteListToAdd. onPostExecute copies that into siteList and notifies the listener. No
 * progress dialog is shown.
 */
package no.meldanix.vegvaerandroidapp;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;

public class LoadSites extends AsyncTask<String, Integer, String> {

	private ResultsListener listener;

	private String url = Constants.SITESURL;

	/**
	 * Null until the first task completes, then set only on the UI thread in onPostExecute.
	 */
	public static ArrayList<Site> siteList;
	public static ArrayList<Site> siteListToAdd = new ArrayList<Site>();

	JSONArrayParser jsonArrayParser = new JSONArrayParser();

	private final Context context;

	public LoadSites(Context cxt) {

		context = cxt;
	}

	public void setOnResultsListener(ResultsListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected String doInBackground(String... args) {

		try {
			JSONArray json = jsonArrayParser.makeHttpRequest(url);

			if (json == null || json.length() == 0) {
				return null;
			}

			Gson gson = new Gson();

			try {
				Type siteListType = new TypeToken<ArrayList<Site>>() {
				}.getType();
				siteListToAdd = gson.fromJson(json.toString(), siteListType);

						} catch (JsonParseException e) {
				e.printStackTrace();
			}

		} catch (JsonParseException e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected void onPostExecute(String file) {
		// After a null, empty or undecodable response, siteListToAdd still holds its earlier
		// value: the initial empty list or the previous run's result.
		siteList = siteListToAdd;
		listener.onLoadSitesSucceeded(file);

	}

}
