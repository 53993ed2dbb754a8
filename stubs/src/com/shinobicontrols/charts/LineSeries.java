// Stand-in for the commercial chart renderer com.shinobicontrols.charts (no registry serves it):
// it draws nothing, keeps what the app hands it so a run can read it back, and calls back as the real one does.
package com.shinobicontrols.charts;

public class LineSeries extends CartesianSeries<LineSeriesStyle> {
    public LineSeries() {
        super(new LineSeriesStyle());
    }
}
