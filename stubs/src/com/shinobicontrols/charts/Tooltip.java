// Stand-in for the commercial chart renderer com.shinobicontrols.charts (no registry serves it):
// it draws nothing, keeps what the app hands it so a run can read it back, and calls back as the real one does.
package com.shinobicontrols.charts;

import android.view.View;

public class Tooltip {
    private final View view;
    private final CartesianSeries<?> trackedSeries;

    Tooltip(View view, CartesianSeries<?> trackedSeries) {
        this.view = view;
        this.trackedSeries = trackedSeries;
    }

    public View getView() {
        return view;
    }

    public CartesianSeries<?> getTrackedSeries() {
        return trackedSeries;
    }

    public void setCenter(DataPoint<?, ?> center) {
    }
}
