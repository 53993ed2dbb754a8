/*
 * Fetches one site as a JSON object from SINGLESITEURL plus the id and decodes it into a Site. It
 * then reworks the site's first station in the background. It rewrites that station's lastUpdated
 * from UTC into local time, passes each weather value to Translate.valueTranslate, and sorts the
 * values by ranking. onPostExecute publishes the result as SingleSite.singleSite before notifying
 * the listener. Only station index 0 is processed. The ResultsListener methods it implements are
 * empty.
 */
package no.meldanix.vegvaerandroidapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public class LoadSingleSite extends AsyncTask<String, Integer, String> implements
		ResultsListener {

	public static ProgressDialog loadSiteDialog;
	private ResultsListener listener;

	private String url;
	/**
	 * Starts as an empty Site, so a null or empty response publishes a blank Site rather than
	 * null.
	 */
	private Site siteToAdd = new Site();

	private final JSONObjectParser jsonObjectParser = new JSONObjectParser();
	private final Context context;
	private final int identification;

	public LoadSingleSite(Context cxt, int id) {

		loadSiteDialog = new ProgressDialog(cxt);
		context = cxt;
		identification = id;

		url = Constants.SINGLESITEURL
				+ Integer.toString(id);
	}

	public void setOnResultsListener(ResultsListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		loadSiteDialog.setMessage(context.getString(R.string.loading_site));
		loadSiteDialog.setIndeterminate(true);
		loadSiteDialog.setCancelable(true);
		loadSiteDialog.setCanceledOnTouchOutside(false);

	}

	@Override
	protected String doInBackground(String... args) {

		try {
			JSONObject json = jsonObjectParser.makeHttpRequest(url);

			if (json == null || json.length() == 0) {
				return null;
			}

			Gson gson = new Gson();

			try {
				siteToAdd = gson.fromJson(json.toString(), Site.class);
				if (!siteToAdd.getStations().isEmpty()) {

					/* Using SimpleDateFormat class to display DateTime */
					String webDate = siteToAdd.getStations().get(0)
							.getLastUpdated();
					SimpleDateFormat webSDF = new SimpleDateFormat(
							Constants.TIME_FORMAT);
					// The server time is read as UTC, so the parsed Date is an absolute instant.
					// The formatter below then renders it in the device's default time zone and
					// locale: day, abbreviated month, 24-hour time.
					webSDF.setTimeZone(TimeZone.getTimeZone("UTC")); // Web time
																		// zone

					Date javaDate = null;
					try {
						javaDate = webSDF.parse(webDate); // java.util.Date
					} catch (Exception parseException) {
						parseException.printStackTrace();
					}

					// Setup normal date format
					if (javaDate != null) {
						// New formatted date string
						String localDate = new SimpleDateFormat("d. MMM HH:mm",
								Locale.getDefault()).format(javaDate);
						siteToAdd.getStations().get(0)
								.setLastUpdated(localDate);
					} else {
						// If parsing failed, the raw server string is kept so the field is never
						// left blank.
						siteToAdd.getStations().get(0)
						.setLastUpdated(webDate);
					}

					/* Translating the value names */
					int size = siteToAdd.getStations().get(0).getWeatherData()
							.size();
					// Any return value of valueTranslate is ignored, so its effect must land on
					// the WeatherData object itself.
					for (int i = 0; i < size; i++) {
						Translate.valueTranslate(siteToAdd.getStations().get(0)
								.getWeatherData().get(i));
					}
					
					/*Sorts the weatherdata based on valueranking*/
					
					class CustomComparator implements
					Comparator<WeatherData> {

				@Override
				public int compare(WeatherData object1, WeatherData object2) {

					// A null entry compares equal to anything, so it stays roughly where it was
					// instead of throwing. Otherwise lower rankings come first; for example, 1.0
					// sorts before 2.5.
					if (object1 != null && object2 !=null) {
						
						return Double.compare(object1.getValueRanking(),
								object2.getValueRanking());
					} else {

						return 0;
					}

				}
			}

			// Collections.sort is stable, so values with equal ranking keep the server's order.
			Collections.sort(siteToAdd.getStations().get(0).getWeatherData(),
					new CustomComparator());

				}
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
		// Assigned on the UI thread before the callback, so the listener reads the new site.
		SingleSite.singleSite = siteToAdd;
		listener.onLoadSiteDetailsSucceeded(file);
		try {
			if (loadSiteDialog != null && loadSiteDialog.isShowing()) {
				loadSiteDialog.dismiss();
			}
		} catch (Exception e) {
		} finally {
			loadSiteDialog = null;
		}
	}
	
	/**
	 * Empty implementations satisfy the interface only; they have no effect.
	 */
	@Override
	public void onLoadSitesSucceeded(String result) {
		
	}

	@Override
	public void onLoadSiteDetailsSucceeded(String result) {
		
	}

	@Override
	public void onHistorySucceeded(String result) {
		
	}

}
