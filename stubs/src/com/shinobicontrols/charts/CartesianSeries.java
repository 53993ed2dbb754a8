// Stand-in for the commercial chart renderer com.shinobicontrols.charts (no registry serves it):
// it draws nothing, keeps what the app hands it so a run can read it back, and calls back as the real one does.
package com.shinobicontrols.charts;

public abstract class CartesianSeries<T extends SeriesStyle> extends Series<T> {
    private Axis<?, ?> xAxis;
    private Axis<?, ?> yAxis;

    CartesianSeries(T style) {
        super(style);
    }

    void setAxes(Axis<?, ?> xAxis, Axis<?, ?> yAxis) {
        this.xAxis = xAxis;
        this.yAxis = yAxis;
    }

    public Axis<?, ?> getXAxis() {
        return xAxis;
    }

    public Axis<?, ?> getYAxis() {
        return yAxis;
    }
}
