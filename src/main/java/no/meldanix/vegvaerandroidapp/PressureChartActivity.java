/*
 * Shows the stored pressure history for the selected site as a zoomable, pannable line chart with
 * a crosshair tooltip. Each onResume first runs updateData, which parses the shared static
 * LoadHistory.historyList into the data adapter. It then runs setUpChart, which builds the axes,
 * series and legend only once and registers the listeners on every call. The adapter and series
 * come from the constructor and are reused, so refilling the adapter changes what the chart draws
 * without rebuilding it. Shared static lists and the selected site go into the instance-state
 * bundle so they can be restored after the process is killed.
 */
package no.meldanix.vegvaerandroidapp;

import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.shinobicontrols.charts.Axis;
import com.shinobicontrols.charts.CartesianSeries;
import com.shinobicontrols.charts.DataPoint;
import com.shinobicontrols.charts.DateRange;
import com.shinobicontrols.charts.DateTimeAxis;
import com.shinobicontrols.charts.DefaultTooltipView;
import com.shinobicontrols.charts.Legend;
import com.shinobicontrols.charts.LegendStyle;
import com.shinobicontrols.charts.LineSeries;
import com.shinobicontrols.charts.LineSeriesStyle;
import com.shinobicontrols.charts.NumberAxis;
import com.shinobicontrols.charts.NumberRange;
import com.shinobicontrols.charts.ShinobiChart;
import com.shinobicontrols.charts.SimpleDataAdapter;
import com.shinobicontrols.charts.SupportChartFragment;
import com.shinobicontrols.charts.TickMark;
import com.shinobicontrols.charts.Tooltip;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

//------------------------
//A class to create the air pressure graph tab
//------------------------

public class PressureChartActivity extends FragmentActivity
        implements ResultsListener,
        ShinobiChart.OnGestureListener,
        ShinobiChart.OnTickMarkUpdateListener,
        ShinobiChart.OnTrackingInfoChangedForTooltipListener,
        ShinobiChart.OnCrosshairActivationStateChangedListener {

    /**
     * Null until setUpChart first runs, and that null check is what limits the one-time chart
     * configuration to one run per activity instance.
     */
    private ShinobiChart shinobiChart;
    private Legend legend;

    /**
     * The series keeps a reference to this adapter, so clearing and refilling it in updateData
     * changes the plotted points in place.
     */
    private SimpleDataAdapter<Date, Double> dataAdapter;
    private LineSeries series;
    /**
     * Shared by every tooltip update; populateTooltipText resets its length to zero each time
     * instead of allocating a new builder.
     */
    private final StringBuilder stringBuilder = new StringBuilder();

    //define required variables and instantiate

    public PressureChartActivity() {
        // Created here so they already exist when onResume calls updateData before setUpChart has
        // attached the adapter to the series.
        dataAdapter = new SimpleDataAdapter<>();
        series = new LineSeries();
    }

    //-------------------------
    //override the onCreate method
    //-------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Remove title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        //Remove notification bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Must come after requestWindowFeature, which Android rejects once content is set; this
        // layout supplies the fragment with id shinobichart that setUpChart looks up.
        setContentView(R.layout.activity_shinobichart);
    }

    //------------------------------------
    //write a method to set up the chart
    //------------------------------------

    private void setUpChart() {
        // Later calls skip the whole configuration block and only redraw and re-register the
        // listeners.
        if (shinobiChart == null) {
            // Get the chart from its fragment
            SupportChartFragment chartFragment =
                    (SupportChartFragment) getSupportFragmentManager().findFragmentById(
                            R.id.shinobichart);
            // Depends on the layout set in onCreate; the fragment must already be attached or the
            // lookup returns nothing to cast.
            shinobiChart = chartFragment.getShinobiChart();

            // Reads SingleSite.singleSite, so that static must be non-null here;
            // onRestoreInstanceState refills it after process death.
            shinobiChart.setTitle(App.getContext().getResources().
                    getString(R.string.air_pressure_ocean) + " " +
                    App.getContext().getResources().getString(R.string.at) + " " + SingleSite.singleSite.getSiteName());

            shinobiChart.getTitleStyle().setTextSize(20f);

            // Create x-axis
            DateTimeAxis xAxis = new DateTimeAxis();
            xAxis.enableGesturePanning(true);
            xAxis.enableGestureZooming(true);
            xAxis.enableMomentumPanning(true);
            xAxis.enableMomentumZooming(true);
            xAxis.setDoubleTapBehavior(Axis.DoubleTapBehavior.RESET_TO_DEFAULT_RANGE);
            // A double tap returns the time axis to this window, from SingleSite.oldDate to
            // SingleSite.today.
            xAxis.setDefaultRange(new DateRange(SingleSite.oldDate, SingleSite.today));
            xAxis.setTickMarkClippingModeHigh(TickMark.ClippingMode.TICKS_AND_LABELS_PERSIST);

            xAxis.getStyle().getTickStyle().setMinorTicksShown(true);
            xAxis.getStyle().getTickStyle().setMajorTicksShown(true);
            xAxis.getStyle().getTickStyle().setLabelsShown(true);

            shinobiChart.setXAxis(xAxis);

            // Create y-axis
            NumberAxis yAxis = new NumberAxis();
            yAxis.enableGesturePanning(true);
            yAxis.enableGestureZooming(true);
            yAxis.enableMomentumPanning(true);
            yAxis.enableMomentumZooming(true);
            yAxis.setDoubleTapBehavior(Axis.DoubleTapBehavior.RESET_TO_DEFAULT_RANGE);
            // A double tap returns to 950–1055 hPa, and the sample label reserves room for four
            // digits, a point and one decimal.
            yAxis.setDefaultRange(new NumberRange(950.0, 1055.0));
            yAxis.setExpectedLongestLabel("1000.0");

            shinobiChart.setYAxis(yAxis);

            // Remove any existing series
            if (shinobiChart.getSeries().size() > 0) {
                // Only the first existing series is removed, so a chart holding one series ends
                // with exactly the one added below.
                shinobiChart.removeSeries(shinobiChart.getSeries().get(0));
            }

            // Attach the data adapter
            series.setDataAdapter(dataAdapter);

            // Add series to the chart
            shinobiChart.addSeries(series);

            // The legend shows this title, so it doubles as the legend entry text.
            series.
                    setTitle(App.getContext().getResources().getString(R.string.air_pressure_ocean) + ", hPa");

            series.setCrosshairEnabled(true);

            // Add a legend to the chart
            legend = shinobiChart.getLegend();

            legend.setVisibility(View.VISIBLE);
            legend.setPlacement(Legend.Placement.INSIDE_PLOT_AREA);
            legend.setPosition(Legend.Position.TOP_LEFT);

            LegendStyle legendStyle = legend.getStyle();

            // An alpha of 150 out of 255 leaves the legend partly see-through, so the line behind
            // it stays visible.
            legendStyle.setBackgroundColor(Color.argb(150, 255, 255, 255));
            legendStyle.setBorderWidth(2f);
            legendStyle.setBorderColor(Color.argb(255, 153, 153, 153));
            legendStyle.setCornerRadius(10f);
            legendStyle.setTextSize(11f);
            legendStyle.setSymbolsShown(true);
            legendStyle.setSymbolAlignment(Legend.SymbolAlignment.LEFT);
            legendStyle.setPadding(5f);

            LineSeriesStyle seriesStyle = (LineSeriesStyle) series.getStyle();
            seriesStyle.setLineWidth(2.0f);
            seriesStyle.setLineColor(Color.argb(255, 26, 96, 164));

            shinobiChart.getCrosshair().getStyle().setTooltipTextSize(18f);

        }

        // Add chart listeners
        shinobiChart.redrawChart();
        // These run on every call, not only on first setup, so callbacks always point at this
        // activity.
        shinobiChart.setOnCrosshairActivationStateChangedListener(this);
        shinobiChart.setOnTrackingInfoChangedForTooltipListener(this);
        shinobiChart.setOnTickMarkUpdateListener(this);
        shinobiChart.setOnGestureListener(this);
    }

    private void updateData() {

        // A new formatter per call; its zone is UTC, so a timestamp such as 12:00 is read as 12:00
        // UTC whatever the device zone is.
        SimpleDateFormat isoDateFormat = new SimpleDateFormat(Constants.TIME_FORMAT);
        isoDateFormat.setTimeZone(TimeZone.getTimeZone("UTC")); //Timestamps are parsed as UTC

        // When there is no history, the adapter is left as it was and the chart keeps its previous
        // points.
        if (LoadHistory.historyList != null && LoadHistory.historyList.size() != 0) {

            double[] yValues = new double[LoadHistory.historyList.size()];
            Date[] xValues = new Date[LoadHistory.historyList.size()];

            // Cleared only when new data exists, so a second onResume replaces the points instead
            // of duplicating them.
            dataAdapter.clear();

            for (int i = 0; i < LoadHistory.historyList.size(); i++) {
                try {
                    xValues[i] = isoDateFormat.parse(LoadHistory.historyList.get(i).getTimestamp());

                    // Double.valueOf always expects a dot as the decimal separator, independent of
                    // locale; "1013.2" parses, "1013,2" throws and the row is skipped.
                    yValues[i] = Double.valueOf(LoadHistory.historyList.get(i).getValue());

                } catch (Exception e) {
                    // A row whose timestamp or value fails to parse is logged and skipped, so no
                    // point with a null date or a default zero value reaches the adapter.
                    e.printStackTrace();
                    continue;
                }
                dataAdapter.add(
                        new DataPoint<>(xValues[i], yValues[i])
                );
            }
        }
    }

    //---------------------------------------------
    //write some methods to deal with the tooltip
    //---------------------------------------------

    @Override
    public void onTrackingInfoChanged(Tooltip tooltip, DataPoint<?, ?> nearestInSeries, DataPoint<?, ?> axisMatchingInSeries, DataPoint<?, ?> interpolated) {
        // Centred on the interpolated point rather than the nearest sample, so the tooltip sits at
        // the crosshair position between samples.
        tooltip.setCenter(interpolated);
        // The label sits between newlines, so the tooltip reads date, label and colon, value, each
        // on its own line, with " hPa" after the value.
        populateTooltipText(tooltip, interpolated, "\n" + App.getContext().getResources().getString(R.string.air_pressure_ocean) + ":\n", " hPa");
    }

    @Override
    public void onCrosshairActivationStateChanged(ShinobiChart shinobiChart) {
    }


    /**
     * The casts assume the tracked series uses a DateTimeAxis and a NumberAxis, which setUpChart
     * assigns to the chart.
     */
    private void populateTooltipText(Tooltip tooltip,
                                     DataPoint<?, ?> dataPoint,
                                     String valuePrecursor,
                                     String valueSuffix) {
        DefaultTooltipView tooltipView = (DefaultTooltipView) tooltip.getView();
        CartesianSeries<?> series = tooltip.getTrackedSeries();
        DateTimeAxis dateTimeAxis = (DateTimeAxis) series.getXAxis();
        NumberAxis numberAxis = (NumberAxis) series.getYAxis();
        stringBuilder.setLength(0);
        stringBuilder.append(dateTimeAxis.getFormattedString((Date) dataPoint.getX()));
        stringBuilder.append(valuePrecursor);

        // Parse the axis label in the default locale and round it to one decimal
        NumberFormat f = NumberFormat.getInstance();

        // The pattern keeps one decimal; with the default half-even rounding, 1013.46 becomes
        // 1013.5 and 1013.44 becomes 1013.4.
        DecimalFormat formatterRound = new DecimalFormat("0.0");

        // The axis formats the value its own way, so that text is parsed back with the
        // default-locale NumberFormat to get a number to round.
        String formatted = numberAxis.getFormattedString((Double) dataPoint.getY());

        try {
            Number num = f.parse(formatted);
            String result = formatterRound.format(num.doubleValue());

            stringBuilder.append(result);

        } catch (ParseException e) {
            // If the axis text cannot be parsed, it is shown as the axis formatted it, without
            // rounding.
            stringBuilder.append(formatted);
            e.printStackTrace();
        }

        stringBuilder.append(valueSuffix);


        tooltipView.setText(stringBuilder.toString());
    }

    @Override
    public void onUpdateTickMark(TickMark tickMark, Axis<?, ?> axis) {

    }

    //------------------------------
    //methods to handle screen movement and turning on and off
    //--------

    //override the onSaveInstanceState method

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Save UI state changes to the savedInstanceState.
        // This bundle will be passed to onCreate if the process is
        // killed and restarted.

        savedInstanceState.putSerializable("SiteList", LoadSites.siteList);
        // These statics live outside the activity, so without saving them here they would be gone
        // when the process is restarted.
        savedInstanceState.putSerializable("HistoryList", LoadHistory.historyList);
        savedInstanceState.putSerializable("SingleSite", SingleSite.singleSite);
    }

    //override the onRestoreInstanceState method

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Restore UI state from the savedInstanceState.
        // This bundle has also been passed to onCreate.

        if (LoadSites.siteList == null || LoadSites.siteList.isEmpty()) {
            // Restored only when the static list is null or empty, so data loaded since the save
            // takes precedence over the bundle copy.
            LoadSites.siteList = (ArrayList) savedInstanceState
                    .getSerializable("SiteList");
        }
        if (LoadHistory.historyList == null || LoadHistory.historyList.isEmpty()) {
            LoadHistory.historyList = (ArrayList) savedInstanceState
                    .getSerializable("HistoryList");
        }
        // Without this, setUpChart would read a null site when it builds the title.
        if (SingleSite.singleSite == null) {
            SingleSite.singleSite = (Site) savedInstanceState
                    .getSerializable("SingleSite");
        }

    }


    //override the onResume method

    @Override
    public void onResume() {

        super.onResume();

        // Data is loaded first, so by the time setUpChart redraws, the adapter already holds the
        // current history.
        updateData();
        setUpChart();

    }

    //override onPause

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the shared dialog if one exists, so it is not left open over a paused activity.
        if(LoadHistory.hpDialog!=null) {
            LoadHistory.hpDialog.dismiss();
        }
    }

    //override the onStart method

    @Override
    public void onStart() {
        super.onStart();
    }

    //override the onStop method

    @Override
    public void onStop() {
        super.onStop();
    }

    //----------
    //methods to implement results listeners. These do nothing here.
    //----------

    @Override
    public void onLoadSitesSucceeded(String result) {
    }

    /**
     * All three callbacks are empty; this activity reads LoadHistory.historyList directly in
     * onResume instead.
     */
    @Override
    public void onLoadSiteDetailsSucceeded(String result) {
    }

    @Override
    public void onHistorySucceeded(String result) {
    }

    //----------------------
    //methods required to implement the touch listeners for the graph - nothing happens here
    //----------------------

    @Override
    public void onSingleTouchDown(ShinobiChart shinobiChart, PointF pointF) {
    }

    /**
     * The gesture callbacks do nothing; panning, zooming and double-tap reset come from the axis
     * settings in setUpChart.
     */
    @Override
    public void onSingleTouchUp(ShinobiChart shinobiChart, PointF pointF) {
    }

    @Override
    public void onLongTouchDown(ShinobiChart shinobiChart, PointF pointF) {
    }

    @Override
    public void onLongTouchUp(ShinobiChart shinobiChart, PointF pointF) {
    }

    @Override
    public void onDoubleTapUp(ShinobiChart shinobiChart, PointF pointF) {
    }

    @Override
    public void onDoubleTapDown(ShinobiChart shinobiChart, PointF pointF) {
    }

    @Override
    public void onSwipe(ShinobiChart shinobiChart, PointF pointF, PointF pointF1) {
    }

    @Override
    public void onSwipeEnd(ShinobiChart shinobiChart, PointF pointF, boolean b, PointF pointF1) {
    }

    @Override
    public void onPinch(ShinobiChart shinobiChart, PointF pointF, PointF pointF1, PointF pointF2) {
    }

    @Override
    public void onPinchEnd(ShinobiChart shinobiChart, PointF pointF, boolean b, PointF pointF1) {
    }

    @Override
    public void onSecondTouchDown(ShinobiChart shinobiChart, PointF pointF, PointF pointF1) {
    }

    @Override
    public void onSecondTouchUp(ShinobiChart shinobiChart, PointF pointF, PointF pointF1) {
    }

}
