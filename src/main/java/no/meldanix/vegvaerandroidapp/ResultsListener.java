package no.meldanix.vegvaerandroidapp;

//------------------------------
//An interface for passing results around between activities
//------------------------------

interface ResultsListener {
    /**
     * Each callback receives the loaded result as a string; implementers may ignore it.
     */
    void onLoadSitesSucceeded(String result);
    void onLoadSiteDetailsSucceeded(String result);
    void onHistorySucceeded(String result);
}
