// Stand-in for the commercial chart renderer com.shinobicontrols.charts (no registry serves it):
// it draws nothing, keeps what the app hands it so a run can read it back, and calls back as the real one does.
package com.shinobicontrols.charts;

/** Styling is taken and not drawn by this stand-in. */
public class LineSeriesStyle extends SeriesStyle {
    private final PointStyle pointStyle = new PointStyle();

    public void setLineWidth(float width) {
    }

    public void setLineColor(int color) {
    }

    public void setLineShown(boolean shown) {
    }

    public void setFillStyle(FillStyle fillStyle) {
    }

    public void setAreaColor(int color) {
    }

    public void setAreaColorGradient(int color) {
    }

    public void setAreaColorBelowBaseline(int color) {
    }

    public void setAreaColorGradientBelowBaseline(int color) {
    }

    public PointStyle getPointStyle() {
        return pointStyle;
    }
}
