/*
 * Plots the history of one weather value of a station as a zoomable line chart with a crosshair
 * tooltip. onCreate takes the station name, value name, unit and value id from the launching
 * Intent; after a recreate, onRestoreInstanceState refills them and the static site and history
 * lists from the saved Bundle. Each onResume first turns the static LoadHistory.historyList into
 * date/value points in the shared data adapter, then builds the chart once and redraws it. While
 * the crosshair tracks, the tooltip shows the time, value name and value with a chosen number of
 * decimals.
 */
package no.meldanix.vegvaerandroidapp;

import android.content.Intent;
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

/**
 * This Activity plots the weather data of the given station as a graph via the Shinobi Charts
 * SDK. Initially, when the Plot gets loaded, its going to present the entire timespan of the
 * currently downloaded SensorData to the user.
 */
public class ChartActivity extends FragmentActivity implements ResultsListener,
        ShinobiChart.OnGestureListener, ShinobiChart.OnTickMarkUpdateListener,
        ShinobiChart.OnTrackingInfoChangedForTooltipListener,
        ShinobiChart.OnCrosshairActivationStateChangedListener {
    /**
     * Taken from the layout's chart fragment on the first setUpChart call; once it is non-null,
     * the chart counts as already configured.
     */
    private ShinobiChart shinobiChart;
    /**
     * Reused for every tooltip update and emptied before each use, so text never piles up across
     * moves of the crosshair.
     */
    private final StringBuilder stringBuilder = new StringBuilder();
    /**
     * One adapter for the activity's life: it is bound to the series once in setUpChart and
     * refilled in place by updateData, so a redraw shows new points without rebuilding the series.
     */
    private SimpleDataAdapter<Date, Double> dataAdapter = new SimpleDataAdapter<>();
    private LineSeries series = new LineSeries();
    private boolean firstStartUp;

    /**
     * Title, legend and tooltip text come from these fields, which stay null until set from the
     * Intent or the restored Bundle.
     */
    private String stationName;
    private String valueName;
    private String valueUnit;
    private String valueId;

    private Legend legend;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //fullscreen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_shinobichart);

        // On a recreate the extras are not read here. Instead, onRestoreInstanceState, which runs
        // after onStart and before onResume, fills the fields from the Bundle.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            stationName = intent.getStringExtra("stationName");
            valueName = intent.getStringExtra("valueName");
            valueUnit = intent.getStringExtra("valueUnit");
            valueId = intent.getStringExtra("valueId");
        }
    }

    /**
     * Gives initial layout settings like Axis or Legend to the Chart, and creates the Chart
     */
    private void setUpChart() {
        // Creates a Chart and sets name and other settings
        if (shinobiChart == null) {
            // Finds ShinobiChart fragment
            SupportChartFragment fragment = (SupportChartFragment) getSupportFragmentManager().findFragmentById(R.id.shinobichart);
            shinobiChart = fragment.getShinobiChart();
            /*
            Gets the station/sections name of the currently displayed station/section and displays
            it as chart title.
             */
            shinobiChart.setTitle(stationName);
            shinobiChart.getTitleStyle().setTextSize(20f);

            // Attaches the axes to the Chart
            DateTimeAxis xAxis = new DateTimeAxis();
            xAxis.enableGesturePanning(true);
            xAxis.enableGestureZooming(true);
            xAxis.enableMomentumPanning(true);
            xAxis.enableMomentumZooming(true);
            xAxis.setDoubleTapBehavior(Axis.DoubleTapBehavior.RESET_TO_DEFAULT_RANGE);
            // The default x range spans SingleSite.oldDate to SingleSite.today, so both the first
            // view and any double-tap reset show that whole span.
            xAxis.setDefaultRange(new DateRange(SingleSite.oldDate, SingleSite.today));
            xAxis.setTickMarkClippingModeHigh(TickMark.ClippingMode.TICKS_AND_LABELS_PERSIST);
            xAxis.getStyle().getTickStyle().setMinorTicksShown(true);
            xAxis.getStyle().getTickStyle().setMajorTicksShown(true);
            xAxis.getStyle().getTickStyle().setLabelsShown(true);
            // A sample of the widest expected label, so the axis reserves enough room for its tick
            // labels.
            xAxis.setExpectedLongestLabel("tor. 16:45:00");
            shinobiChart.setXAxis(xAxis);

            NumberAxis yAxis = new NumberAxis();
            yAxis.enableGesturePanning(true);
            yAxis.enableGestureZooming(true);
            yAxis.enableMomentumPanning(true);
            yAxis.enableMomentumZooming(true);
            yAxis.setDoubleTapBehavior(Axis.DoubleTapBehavior.RESET_TO_DEFAULT_RANGE);
            shinobiChart.setYAxis(yAxis);
            // Drops an existing first series before adding this one, so the chart carries a single
            // series.
            if (shinobiChart.getSeries().size() > 0) {
                shinobiChart.removeSeries(shinobiChart.getSeries().get(0));
            }

            series.setDataAdapter(dataAdapter);
            shinobiChart.addSeries(series);
            series.setTitle(valueName + ", " + valueUnit);
            series.setCrosshairEnabled(true);

            // Sets up the Legend performing basic size and color settings then adding it to the Chart
            legend = shinobiChart.getLegend();
            legend.setVisibility(View.VISIBLE);
            legend.setPlacement(Legend.Placement.INSIDE_PLOT_AREA);
            legend.setPosition(Legend.Position.TOP_LEFT);
            LegendStyle legendStyle = legend.getStyle();
            // The legend background is white at alpha 150 of 255, letting the plot show through
            // it.
            legendStyle.setBackgroundColor(Color.argb(150, 255, 255, 255));
            legendStyle.setBorderWidth(2);
            legendStyle.setBorderColor(Color.argb(255, 153, 153, 153));
            legendStyle.setCornerRadius(10.0f);
            legendStyle.setTextSize(11.0f);
            legendStyle.setSymbolsShown(true);
            legendStyle.setSymbolAlignment(Legend.SymbolAlignment.LEFT);
            legendStyle.setPadding(5.0f);

            //Styling the charts line width and color
            LineSeriesStyle style = (LineSeriesStyle) series.getStyle();
            style.setLineWidth(2f);
            style.setLineColor(Color.argb(255, 26, 96, 164));

            shinobiChart.getCrosshair().getStyle().setTooltipTextSize(18f);
        }
        // Runs on every resume, even when the chart is already set up, so points refilled by
        // updateData are drawn and the listeners stay attached to this activity.
        shinobiChart.redrawChart();
        shinobiChart.setOnCrosshairActivationStateChangedListener(this);
        shinobiChart.setOnTrackingInfoChangedForTooltipListener(this);
        shinobiChart.setOnTickMarkUpdateListener(this);
        shinobiChart.setOnGestureListener(this);
    }

    private void updateData() {
        // TIME_FORMAT carries no zone, so timestamps are read as UTC; without this line they would
        // shift by the device's offset.
        SimpleDateFormat sdf = new SimpleDateFormat(Constants.TIME_FORMAT);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        double[] yValues;
        Date[] xValues;
        // With a null or empty history the adapter is not cleared and keeps whatever points it
        // held before.
        if (LoadHistory.historyList != null && LoadHistory.historyList.size() != 0) {
            yValues = new double[LoadHistory.historyList.size()];
            xValues = new Date[LoadHistory.historyList.size()];
            dataAdapter.clear();
            for (int i = 0; i < LoadHistory.historyList.size(); i++) {
                // A row whose timestamp or value fails to parse is left out.
                try {
                    xValues[i] = sdf.parse(LoadHistory.historyList.get(i).getTimestamp());
                } catch (Exception e) {
                    e.printStackTrace();
                    // The continue skips the add, so that array slot stays unused and the point is
                    // simply missing from the line.
                    continue;
                }
                try {
                    yValues[i] = Double.parseDouble(LoadHistory.historyList.get(i).getValue());
                    //convert km/h to m/s
                    if (LoadHistory.historyList.get(i).getValueName().equals("windSpeed") ||
                            LoadHistory.historyList.get(i).getValueName().equals("maximumWindSpeed")) {
                        // Dividing by 3.6 turns 36 into 10.
                        yValues[i] /= 3.6;
                    }
                } catch (NumberFormatException nfex) {
                    System.out.println("NumberFormatException: " + nfex.getMessage());
                    continue;
                }
                dataAdapter.add(new DataPoint<>(xValues[i], yValues[i]));
            }
        }
    }

    @Override
    public void onTrackingInfoChanged(Tooltip tooltip, DataPoint<?, ?> dataPoint,
                                      DataPoint<?, ?> averageDataPoint,
                                      DataPoint<?, ?> interpolatedDataPoint) {
        // The tooltip is centred on the interpolated point, the spot on the line under the
        // crosshair, and its text is built from that point with the value name and unit.
        tooltip.setCenter(interpolatedDataPoint);
        populateTooltipText(tooltip, interpolatedDataPoint, "\n" +
                valueName + ":\n", " " + valueUnit);
    }

    /**
     * Populates the tooltip with information on the currently tracked data point.
     *
     * @param tooltip The tooltip.
     * @param dp      The tracked data point.
     */
    private void populateTooltipText(Tooltip tooltip, DataPoint<?,
            ?> dp, String segmenter, String unit) {
        // These casts assume the tooltip uses the default view and that the tracked series sits on
        // the date and number axes set up in setUpChart.
        DefaultTooltipView defaultTooltipView = (DefaultTooltipView) tooltip.getView();
        CartesianSeries<?> series = tooltip.getTrackedSeries();
        DateTimeAxis xAxis = (DateTimeAxis) series.getXAxis();
        NumberAxis yAxis = (NumberAxis) series.getYAxis();

        stringBuilder.setLength(0);
        stringBuilder.append(xAxis.getFormattedString((Date) dp.getX()));
        stringBuilder.append(segmenter);
        NumberFormat nf = NumberFormat.getInstance();
        DecimalFormat df = new DecimalFormat("0.0");
        // Decimals follow the first history entry's value name: snow depth, water film and
        // pollutant readings get three, and everything else gets one. The list must therefore be
        // non-empty here.
        if (LoadHistory.historyList.get(0).getValueName().equals("depthOfSnow") ||
                LoadHistory.historyList.get(0).getValueName().equals("waterFilmThickness") ||
                LoadHistory.historyList.get(0).getValueName().equals("pollutantConcentration")) {
            df = new DecimalFormat("0.000");
        }

        //this is for nicer format for example 0,1833 should be 0,183
        String formattedString = yAxis.getFormattedString((Double) dp.getY());
        // The axis text is parsed back with the locale's number format and then reformatted, so
        // 12.46 with one decimal gives 12.5. If parsing fails, the axis text is used as it is.
        try {
            Number number = nf.parse(formattedString);
            formattedString = df.format(number.doubleValue());
            stringBuilder.append(formattedString);
        } catch (ParseException e) {
            stringBuilder.append(formattedString);
            e.printStackTrace();
        }

        stringBuilder.append(unit);
        defaultTooltipView.setText(stringBuilder.toString());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The static site and history lists are saved too, since static fields do not survive the
        // process being recreated and the chart reads its points from them.
        outState.putSerializable("SiteList", LoadSites.siteList);
        outState.putSerializable("HistoryList", LoadHistory.historyList);
        outState.putSerializable("stationName", stationName);
        outState.putSerializable("valueName", valueName);
        outState.putSerializable("valueUnit", valueUnit);
        outState.putSerializable("valueId", valueId);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Saved lists are used only when the static ones are missing or empty, so data loaded in
        // the meantime is kept.
        if (LoadSites.siteList == null || LoadSites.siteList.isEmpty()) {
            LoadSites.siteList = (ArrayList<Site>) savedInstanceState.getSerializable("SiteList");
        }
        if (LoadHistory.historyList == null || LoadHistory.historyList.isEmpty()) {
            LoadHistory.historyList = (ArrayList) savedInstanceState.getSerializable("HistoryList");
        }
        // Each field is filled only if it is still null, so values already read from the Intent
        // are not overwritten.
        if (stationName == null)
            stationName = (String) savedInstanceState.getSerializable("stationName");
        if (valueName == null)
            valueName = (String) savedInstanceState.getSerializable("valueName");
        if (valueUnit == null)
            valueUnit = (String) savedInstanceState.getSerializable("valueUnit");
        if (valueId == null)
            valueId = (String) savedInstanceState.getSerializable("valueId");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data first, chart second: the points must be in the adapter before setUpChart redraws.
        updateData();
        setUpChart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the dialog that LoadHistory keeps in a static field, if there is one, when the
        // activity leaves the foreground.
        if (LoadHistory.hpDialog != null) {
            LoadHistory.hpDialog.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The ResultsListener callbacks are left empty, because this activity reads history already
     * loaded into LoadHistory instead of reacting to load results.
     */
    @Override
    public void onHistorySucceeded(String data) {

    }

    @Override
    public void onLoadSiteDetailsSucceeded(String results) {
    }

    @Override
    public void onLoadSitesSucceeded(String results) {
    }

    /**
     * The gesture, tick mark and crosshair callbacks below are empty even though setUpChart
     * registers the activity for them; zooming and panning are handled by the axes themselves.
     */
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
    public void onSwipe(ShinobiChart shinobiChart, PointF startPosition, PointF endPosition) {

    }

    @Override
    public void onSwipeEnd(ShinobiChart shinobiChart, PointF pointF, boolean flinging, PointF velocity) {

    }

    @Override
    public void onPinch(ShinobiChart shinobiChart, PointF startFocus, PointF endFocus, PointF scaleFactor) {

    }

    @Override
    public void onPinchEnd(ShinobiChart shinobiChart, PointF focus, boolean flinging, PointF scaleFactor) {

    }

    @Override
    public void onSingleTouchDown(ShinobiChart shinobiChart, PointF pointF) {

    }

    @Override
    public void onSingleTouchUp(ShinobiChart shinobiChart, PointF pointF) {

    }

    @Override
    public void onSecondTouchDown(ShinobiChart shinobiChart, PointF position, PointF position2) {

    }

    @Override
    public void onSecondTouchUp(ShinobiChart shinobiChart, PointF position, PointF position2) {

    }

    @Override
    public void onUpdateTickMark(TickMark tickMark, Axis<?, ?> axis) {

    }

    @Override
    public void onCrosshairActivationStateChanged(ShinobiChart shinobiChart) {
    }
}
