/*
 * Loads three histories for the first station of SingleSite.singleSite: wind speed, wind direction
 * and wind gust. Each shares the SingleSite.past to SingleSite.present window. doInBackground
 * first finds each measurement's mvId by matching value names against localized string resources.
 * It then makes three requests in sequence and decodes each into its own static list. A site must
 * already be loaded with at least one station before execute. Only the wind speed result affects
 * historyERROR. onPostExecute notifies the listener and dismisses the dialog, and every path
 * passes null as the result.
 */
package no.meldanix.vegvaerandroidapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;

public class LoadWindHistory extends AsyncTask<String, Integer, String> {

	public static ProgressDialog windHpDialog;
	private ResultsListener listener;

	public static ArrayList<WeatherData> windSpeedHistoryList = new ArrayList<WeatherData>();
	public static ArrayList<WeatherData> windGustHistoryList = new ArrayList<WeatherData>();
	public static ArrayList<WeatherData> windDirHistoryList = new ArrayList<WeatherData>();

	/**
	 * Set to 1 when the wind speed response is null or empty, or when the speed list is empty once
	 * loading ends.
	 */
	public static int historyERROR = 0;

	Context context;

	public void setOnResultsListener(ResultsListener listener) {
		this.listener = listener;
	}

	public LoadWindHistory(Context cxt) {

		windHpDialog = new ProgressDialog(cxt);
		context = cxt;
	}

	@Override
	protected void onPreExecute() {
		windHpDialog.setMessage("Laster historiske data...");
		windHpDialog.setIndeterminate(true);
		windHpDialog.setCancelable(true);
		windHpDialog.setCanceledOnTouchOutside(false);
		historyERROR = 0;

	}

	@Override
	protected String doInBackground(String... args) {
		JSONArrayParser jsonArrayParserWindSpeed;
		// An empty id is used if no value name matches, leaving the MvId parameter blank in the
		// URL.
		String windSpeedMvId = "";
		String windDirMvId = "";
		String windGustMvId = "";

		// Cleared up front, so any list whose fetch fails or is skipped ends up empty rather than
		// holding the previous run's data.
		windSpeedHistoryList.clear();
		windDirHistoryList.clear();
		windGustHistoryList.clear();

		// Scans every value; if a name appears twice, the later mvId overwrites the earlier one.
		for (int i = 0; i < SingleSite.singleSite.getStations().get(0)
				.getWeatherData().size(); i++) {
			WeatherData weatherData = SingleSite.singleSite.getStations().get(0)
					.getWeatherData().get(i);
			if (weatherData.getValueName().equals(
					App.getContext().getResources()
					.getString(R.string.windspeed))) {
				windSpeedMvId = Integer.toString(weatherData.getMvId());

			}
			if (weatherData.getValueName().equals(
					App.getContext().getResources()
					.getString(R.string.wind_direction))) {
				windDirMvId = Integer.toString(weatherData.getMvId());

			}
			if (weatherData.getValueName().equals(
					App.getContext().getResources()
					.getString(R.string.wind_gust))) {
				windGustMvId = Integer.toString(weatherData.getMvId());

			}
		}

		String urlWindSpeed = Constants.HISTORYURL + "StationId="
				+ SingleSite.singleSite.getStations().get(0).getStationId()
				+ "&MvId=" + windSpeedMvId + "&FromDate="
				+ SingleSite.past
				+ "&ToDate=" + SingleSite.present;
		try {
			jsonArrayParserWindSpeed = new JSONArrayParser();
			JSONArray jsonWindSpeed;

			jsonWindSpeed = jsonArrayParserWindSpeed.makeHttpRequest(urlWindSpeed);
			// Only the speed request can stop the task early; returning here skips the direction
			// and gust requests, so those lists stay empty.
			if (jsonWindSpeed == null || jsonWindSpeed.length() == 0) {
				historyERROR = 1;
				return null;
			}

			Gson gsonWindSpeed = new Gson();

			try {
				Type windSpeedType = new TypeToken<ArrayList<WeatherData>>() {
				}.getType();

				if (jsonWindSpeed != null) {
					windSpeedHistoryList = gsonWindSpeed.fromJson(
							jsonWindSpeed.toString(), windSpeedType);
				}
			} catch (JsonParseException e) {
				e.printStackTrace();
			}

		} catch (JsonParseException e) {
			e.printStackTrace();
			return null;
		}

		String urlWindDir = Constants.HISTORYURL + "StationId="
				+ SingleSite.singleSite.getStations().get(0).getStationId()
				+ "&MvId=" + windDirMvId + "&FromDate="
				+ SingleSite.past
				+ "&ToDate=" + SingleSite.present;
		JSONArrayParser jsonArrayParserWindDir = new JSONArrayParser();
		JSONArray jsonWindDir;
		try {
			// This response has no empty check: an empty array decodes to an empty list, and a
			// null response leaves the cleared list.
			jsonWindDir = jsonArrayParserWindDir.makeHttpRequest(urlWindDir);

			Gson gsonWindDir = new Gson();

			try {
				Type windDirType = new TypeToken<ArrayList<WeatherData>>() {
				}.getType();
				if (jsonWindDir != null) {
					windDirHistoryList = gsonWindDir.fromJson(
							jsonWindDir.toString(), windDirType);
				}
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		} catch (JsonParseException e) {
			e.printStackTrace();
			return null;
		}

		String urlWindGust = Constants.HISTORYURL + "StationId="
				+ SingleSite.singleSite.getStations().get(0).getStationId()
				+ "&MvId=" + windGustMvId + "&FromDate="
				+ SingleSite.past
				+ "&ToDate=" + SingleSite.present;
		JSONArrayParser jsonArrayParserWindGust = new JSONArrayParser();
		JSONArray jsonWindGust;
		try {
			jsonWindGust = jsonArrayParserWindGust
					.makeHttpRequest(urlWindGust);

			Gson gsonWindGust = new Gson();

			try {
				Type windGustType = new TypeToken<ArrayList<WeatherData>>() {
				}.getType();
				if (jsonWindGust != null) {
					windGustHistoryList = gsonWindGust.fromJson(
							jsonWindGust.toString(), windGustType);
				}
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		} catch (JsonParseException e) {
			e.printStackTrace();
			return null;
		}

		return null;
	}

	@Override
	protected void onPostExecute(String file) {
		// Also catches a speed response that failed to decode, because the list was cleared
		// beforehand.
		if (windSpeedHistoryList == null || windSpeedHistoryList.isEmpty()) {
			historyERROR = 1;
		}
		// The listener receives null in every case, so it must consult historyERROR and the three
		// static lists.
		listener.onHistorySucceeded(file);
		try {
			if (windHpDialog != null && windHpDialog.isShowing()) {
				windHpDialog.dismiss();
			}
		} catch (Exception e) {
		} finally {
			// Nulled even if dismiss throws; each new instance creates its own dialog.
			windHpDialog = null;
		}

	}

}
