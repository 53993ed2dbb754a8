// Stand-in for the commercial chart renderer com.shinobicontrols.charts (no registry serves it):
// it draws nothing, keeps what the app hands it so a run can read it back, and calls back as the real one does.
package com.shinobicontrols.charts;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a chart's title, axes, series, legend and crosshair in memory and draws nothing, so a run
 * can read back what the app set. setXAxis and setYAxis insert at the front, so getXAxis and
 * getYAxis return the axis set most recently. addSeries without axes binds the series to those
 * front axes, and throws IllegalStateException if either axis is not on the chart. redrawChart
 * posts to the main looper, where the x axes and then the y axes lay out their tick marks, and
 * each tick mark goes to the tick-mark listener if one is set. The gesture and
 * crosshair-activation listener setters keep nothing.
 */
public class ShinobiChart {
    public interface OnGestureListener {
        void onSingleTouchDown(ShinobiChart chart, PointF position);
        void onSingleTouchUp(ShinobiChart chart, PointF position);
        void onDoubleTapDown(ShinobiChart chart, PointF position);
        void onDoubleTapUp(ShinobiChart chart, PointF position);
        void onLongTouchDown(ShinobiChart chart, PointF position);
        void onLongTouchUp(ShinobiChart chart, PointF position);
        void onSwipe(ShinobiChart chart, PointF start, PointF end);
        void onSwipeEnd(ShinobiChart chart, PointF end, boolean flinging, PointF velocity);
        void onPinch(ShinobiChart chart, PointF startFocus, PointF endFocus, PointF scaleFactor);
        void onPinchEnd(ShinobiChart chart, PointF focus, boolean flinging, PointF scaleFactor);
        void onSecondTouchDown(ShinobiChart chart, PointF position, PointF position2);
        void onSecondTouchUp(ShinobiChart chart, PointF position, PointF position2);
    }

    public interface OnTickMarkUpdateListener {
        void onUpdateTickMark(TickMark tickMark, Axis<?, ?> axis);
    }

    public interface OnTrackingInfoChangedForTooltipListener {
        void onTrackingInfoChanged(Tooltip tooltip, DataPoint<?, ?> dataPoint, DataPoint<?, ?> pixelPoint,
                                   DataPoint<?, ?> interpolatedPoint);
    }

    public interface OnCrosshairActivationStateChangedListener {
        void onCrosshairActivationStateChanged(ShinobiChart chart);
    }

    private final Context context;
    private String title;
    private final TitleStyle titleStyle = new TitleStyle();
    private final List<Axis<?, ?>> xAxes = new ArrayList<>();
    private final List<Axis<?, ?>> yAxes = new ArrayList<>();
    private final List<Series<?>> series = new ArrayList<>();
    private final Legend legend = new Legend();
    private final Crosshair crosshair = new Crosshair(this);
    private OnTickMarkUpdateListener tickMarkListener;
    OnTrackingInfoChangedForTooltipListener trackingListener;

    public ShinobiChart(Context context) {
        this.context = context;
    }

    Context getContext() {
        return context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public TitleStyle getTitleStyle() {
        return titleStyle;
    }

    public void setXAxis(Axis<?, ?> axis) {
        xAxes.add(0, axis);
    }

    public void setYAxis(Axis<?, ?> axis) {
        yAxes.add(0, axis);
    }

    public void addYAxis(Axis<?, ?> axis) {
        yAxes.add(axis);
    }

    public Axis<?, ?> getXAxis() {
        return xAxes.isEmpty() ? null : xAxes.get(0);
    }

    public Axis<?, ?> getYAxis() {
        return yAxes.isEmpty() ? null : yAxes.get(0);
    }

    public List<Axis<?, ?>> getAllXAxes() {
        return xAxes;
    }

    public List<Axis<?, ?>> getAllYAxes() {
        return yAxes;
    }

    public void removeXAxis(Axis<?, ?> axis) {
        xAxes.remove(axis);
    }

    public void removeYAxis(Axis<?, ?> axis) {
        yAxes.remove(axis);
    }

    public List<Series<?>> getSeries() {
        return series;
    }

    /** Adds a series on the default (first) axes. */
    public void addSeries(Series<?> s) {
        addSeries(s, getXAxis(), getYAxis());
    }

    /** The axes must already be on the chart. */
    public void addSeries(Series<?> s, Axis<?, ?> xAxis, Axis<?, ?> yAxis) {
        if (!xAxes.contains(xAxis) || !yAxes.contains(yAxis)) throw new IllegalStateException("axis not on the chart");
        if (s instanceof CartesianSeries) ((CartesianSeries<?>) s).setAxes(xAxis, yAxis);
        series.add(s);
    }

    public void removeSeries(Series<?> s) {
        series.remove(s);
    }

    public Legend getLegend() {
        return legend;
    }

    public Crosshair getCrosshair() {
        return crosshair;
    }

    /** Like the real chart, draws later on the UI thread, which lays out the tick marks. */
    public void redrawChart() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<Axis<?, ?>> axes = new ArrayList<>(xAxes);
                axes.addAll(yAxes);
                for (Axis<?, ?> axis : axes) {
                    for (TickMark tickMark : axis.layOutTickMarks()) {
                        if (tickMarkListener != null) tickMarkListener.onUpdateTickMark(tickMark, axis);
                    }
                }
            }
        });
    }

    public void setOnGestureListener(OnGestureListener listener) {
    }

    public void setOnTickMarkUpdateListener(OnTickMarkUpdateListener listener) {
        tickMarkListener = listener;
    }

    public void setOnTrackingInfoChangedForTooltipListener(OnTrackingInfoChangedForTooltipListener listener) {
        trackingListener = listener;
    }

    public void setOnCrosshairActivationStateChangedListener(OnCrosshairActivationStateChangedListener listener) {
    }
}
