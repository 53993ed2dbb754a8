// Stand-in for the commercial chart renderer com.shinobicontrols.charts (no registry serves it):
// it draws nothing, keeps what the app hands it so a run can read it back, and calls back as the real one does.
package com.shinobicontrols.charts;

public class Crosshair {
    private final ShinobiChart chart;
    private final CrosshairStyle style = new CrosshairStyle();

    Crosshair(ShinobiChart chart) {
        this.chart = chart;
    }

    public CrosshairStyle getStyle() {
        return style;
    }

    /**
     * What a long press on a point of a series does: the crosshair tracks that point and the
     * chart asks its listener for the tooltip.
     */
    public Tooltip track(CartesianSeries<?> series, DataPoint<?, ?> point) {
        Tooltip tooltip = new Tooltip(new DefaultTooltipView(chart.getContext()), series);
        if (chart.trackingListener != null) chart.trackingListener.onTrackingInfoChanged(tooltip, point, point, point);
        return tooltip;
    }
}
