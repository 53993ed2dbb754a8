package no.meldanix.vegvaerandroidapp;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Fetches a JSON array from the weather API with a HTTP GET
 */
class JSONArrayParser {

    /**
     * @return the answer as a JSONArray, or null when the request or the parsing fails
     */
    public JSONArray makeHttpRequest(String url) {
        String body = JSONObjectParser.download(url);
        try {
            return body == null ? null : new JSONArray(body);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
