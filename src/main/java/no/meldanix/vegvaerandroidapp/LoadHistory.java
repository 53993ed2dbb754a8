/*
 * Loads the recorded values of one measurement at one station over the SingleSite.past to
 * SingleSite.present window and stores them in the static historyList. The constructor builds the
 * request URL and a new progress dialog. onPreExecute sets up that dialog and clears historyERROR.
 * doInBackground fetches the JSON array and decodes it with Gson. onPostExecute calls the listener
 * and then drops the dialog. Every path returns null, so callers learn the outcome from
 * historyERROR and historyList.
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

public class LoadHistory extends AsyncTask<String, Integer, String> {

	public static ProgressDialog hpDialog;
	ResultsListener listener;
	/**
	 * Shared by all instances, so readers see whichever run finished last.
	 */
	public static ArrayList<WeatherData> historyList = new ArrayList<WeatherData>();

	/**
	 * 0 after onPreExecute; set to 1 when the response is null or empty, or when decoding fails.
	 */
	public static int historyERROR = 0;

	JSONArrayParser jsonArrayParser = new JSONArrayParser();
	private String historyUrl;
	private  String stationId;
	private  String valueNo;
	Context context;

	public LoadHistory(String statId, String mvId, Context cxt) {

		hpDialog = new ProgressDialog(cxt);
		stationId = statId;
		valueNo = mvId;
		context = cxt;

		// The URL is fixed here, so changes to SingleSite.past or present after construction do
		// not affect this task.
		historyUrl = Constants.HISTORYURL + "StationId="
				+ stationId
				+ "&MvId=" + valueNo + "&FromDate="
				+ SingleSite.past
				+ "&ToDate=" + SingleSite.present;
	}

	public void setOnResultsListener(ResultsListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		hpDialog.setMessage(context.getString(R.string.loading_historical));
		hpDialog.setIndeterminate(true);
		hpDialog.setCancelable(true);
		hpDialog.setCanceledOnTouchOutside(false);
		historyERROR = 0;

	}

	@Override
	protected String doInBackground(String... args) {

		try {
			JSONArray json = jsonArrayParser
					.makeHttpRequest(historyUrl);

			if (json == null || json.length() == 0) {
				historyERROR = 1;
				return null;
			}

			Gson gson = new Gson();

			try {
				Type historyListType = new TypeToken<ArrayList<WeatherData>>() {
				}.getType();
				// Replaces the static reference rather than filling the old list, so anyone
				// holding the previous list keeps its contents.
				historyList = gson.fromJson(json.toString(),
						historyListType);
			} catch (JsonParseException e) {
				historyERROR = 1;
				e.printStackTrace();
			}

		} catch (JsonParseException e) {
			e.printStackTrace();
			historyERROR = 1;
		}

		return null;
	}

	@Override
	protected void onPostExecute(String file) {

		// The listener is used without a check, so setOnResultsListener must be called before
		// execute.
		listener.onHistorySucceeded(file);
		try {
			if (hpDialog != null && hpDialog.isShowing()) {
				hpDialog.dismiss();
			}
		} catch (Exception e) {
		} finally {
			// Nulled even if dismiss throws; the next instance's constructor creates a new dialog.
			hpDialog = null;
		}
	}

}
