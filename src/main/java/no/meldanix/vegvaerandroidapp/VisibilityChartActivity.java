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
import com.shinobicontrols.charts.Crosshair;
import com.shinobicontrols.charts.CrosshairStyle;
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
import com.shinobicontrols.charts.SeriesStyle;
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

/* *************************************************************************************************
This class shows the chart with the visibility data.
The chart is created with ShinobiCharts.
************************************************************************************************* */
public class VisibilityChartActivity extends FragmentActivity implements ResultsListener,
        ShinobiChart.OnGestureListener, ShinobiChart.OnTickMarkUpdateListener,
        ShinobiChart.OnTrackingInfoChangedForTooltipListener, ShinobiChart.OnCrosshairActivationStateChangedListener {

    // Initializing objects/variables:
    private Legend legend;
    /**
     * This stays null until the first setUpChart call, so the chart is built once per activity
     * instance. Later resumes only redraw it and re-register the listeners.
     */
    private ShinobiChart shinobiChart;
    private final StringBuilder stringBuilder = new StringBuilder();
    /**
     * The same adapter and series instances live for the whole activity, so updateData refills the
     * adapter the series is already bound to.
     */
    private SimpleDataAdapter<Date, Double> dataAdapter = new SimpleDataAdapter<>();
    private LineSeries series = new LineSeries();

    /* *********************************************************************************************
        When the activity is created full screen is enabled and the XML file with the chart activity
        is set as the content view.
    ********************************************************************************************* */
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Enables full screen for the chart activity:
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both window settings come before setContentView; requesting a window feature after the
        // content is set throws.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Sets the XML file as the content view of the chart activity:
        setContentView(R.layout.activity_shinobichart);
    }


    /* *********************************************************************************************
        The chart is set up here with dimensions, colors and so on.
    ********************************************************************************************* */
    private void setUpChart() {
        // If the chart has not been created:
        if (shinobiChart == null){
            // Gets the chart fragment from the layout:
            SupportChartFragment chartFragment = (SupportChartFragment) getSupportFragmentManager().findFragmentById(R.id.shinobichart);
            // Get the chart:
            shinobiChart = chartFragment.getShinobiChart();
            // Sets the title of the chart:
            shinobiChart.setTitle(App.getContext().getResources().getString(R.string.visibility) + " (m) " +
                    App.getContext().getResources().getString(R.string.at) + " " + SingleSite.singleSite.getSiteName());
            shinobiChart.getTitleStyle().setTextSize(20); //Scaling it explicitly

            // Creates a DateTimeAxis for the chart X-axis:
            DateTimeAxis dateTimeAxis = new DateTimeAxis();
            // The following lines define various gestures and how they will function on ShinobiChart:
            dateTimeAxis.enableGesturePanning(true);
            dateTimeAxis.enableGestureZooming(true);
            dateTimeAxis.enableMomentumPanning(true);
            dateTimeAxis.enableMomentumZooming(true);
            // A double tap returns to the default ranges: the oldest entry to today on X, and 0 to
            // 21000 on Y.
            dateTimeAxis.setDoubleTapBehavior(Axis.DoubleTapBehavior.RESET_TO_DEFAULT_RANGE);
            // Defines the visible range of the X-axis from oldest visibility entry to today's date:
            dateTimeAxis.setDefaultRange(new DateRange(SingleSite.oldDate, SingleSite.today));
            // Tick-marks and tick-mark labels on the X-axis:
            dateTimeAxis.setTickMarkClippingModeHigh(TickMark.ClippingMode.TICKS_AND_LABELS_PERSIST);
            // Show labels and set the longest label for pre-allocation of the space for the X-axis labels:
            dateTimeAxis.getStyle().getTickStyle().setLabelsShown(true);
            // Label space on the X-axis is reserved from the width of this sample text.
            dateTimeAxis.setExpectedLongestLabel("tor. 16:45");
            // Sets the defined DateTimeAxis as the X-axis of the ShinobiChart:
            shinobiChart.setXAxis(dateTimeAxis);

            // Creates a NumberAxis for the chart Y-axis:
            NumberAxis numberAxis = new NumberAxis();
            // The following lines define various gestures and how they will function on ShinobiChart:
            numberAxis.enableGesturePanning(true);
            numberAxis.enableGestureZooming(true);
            numberAxis.enableMomentumPanning(true);
            numberAxis.enableMomentumZooming(true);
            numberAxis.setDoubleTapBehavior(Axis.DoubleTapBehavior.RESET_TO_DEFAULT_RANGE);
            // Defines the visible range of the axis:
            numberAxis.setDefaultRange(new NumberRange(0.0, 21000.0));
            // Sets the longest label for pre-allocation of the space for the Y-axis labels:
            numberAxis.setExpectedLongestLabel("20 000");
            // Sets the defined NumberAxis as the Y-axis of the ShinobiChart:
            shinobiChart.setYAxis(numberAxis);

            // If there are any series created from before the first one will be removed:
            if (shinobiChart.getSeries().size() > 0) {
                // Only the first existing series is removed, so this expects at most one series to
                // remain on the fragment's chart.
                shinobiChart.removeSeries(shinobiChart.getSeries().get(0));
            }

            // The dataAdapter that will provide the data for the series is set:
            series.setDataAdapter(dataAdapter);
            // And the series is added to the shinobiChart:
            shinobiChart.addSeries(series);
            // Sets the title of the series:
            series.setTitle( App.getContext().getResources().getString(R.string.visibility) + ", m");
            // Enables the crosshair for the series:
            series.setCrosshairEnabled(true);

            // Gets the charts legend and defines how it shall look:
            legend = shinobiChart.getLegend();
            // The legend is styled even though it starts hidden, so the style applies if it is
            // made visible later.
            legend.setVisibility(View.INVISIBLE);
            legend.setPlacement(Legend.Placement.INSIDE_PLOT_AREA);
            legend.setPosition(Legend.Position.TOP_LEFT);
            LegendStyle legendStyle = legend.getStyle();
            // Alpha 150 of 255 makes the legend background about 59% opaque white.
            legendStyle.setBackgroundColor(Color.argb(150, 255,255,255));
            legendStyle.setBorderWidth(2);
            legendStyle.setBorderColor(Color.argb(255, 153,153,153));
            legendStyle.setCornerRadius(10);
            legendStyle.setTextSize(11);
            legendStyle.setSymbolsShown(true);
            legendStyle.setSymbolAlignment(Legend.SymbolAlignment.LEFT);
            legendStyle.setPadding(5);

            // Defines how the chart shall look; colors and so on:
            LineSeriesStyle seriesStyle = (LineSeriesStyle) series.getStyle();
            seriesStyle.setLineWidth(2);
            seriesStyle.setLineColor(Color.argb(255, 26,96,164));
            seriesStyle.setFillStyle(SeriesStyle.FillStyle.GRADIENT);
            // The fill runs from alpha 179 (about 70% opaque) to fully opaque in the same colour.
            seriesStyle.setAreaColor(Color.argb(179, 94,51,95));
            seriesStyle.setAreaColorGradient(Color.argb(255, 94,51,95));
            // The colours below the baseline repeat those above it, so values under the baseline
            // are filled the same way.
            seriesStyle.setAreaColorBelowBaseline(Color.argb(179, 94,51,95));
            seriesStyle.setAreaColorGradientBelowBaseline(Color.argb(255, 94,51,95));

            // The crosshair style for the series is defined below:
            Crosshair crosshair = shinobiChart.getCrosshair();
            CrosshairStyle crosshairStyle = crosshair.getStyle();
            crosshairStyle.setTooltipTextSize(18);
        }
        // Redraws the chart:
        shinobiChart.redrawChart();

        // Various listeners and associated methods for the chart are defined below:
        shinobiChart.setOnCrosshairActivationStateChangedListener(this);
        // Setting the listeners again on each resume replaces the earlier registration with this
        // same activity.
        shinobiChart.setOnTrackingInfoChangedForTooltipListener(this);
        shinobiChart.setOnTickMarkUpdateListener(this);
        shinobiChart.setOnGestureListener(this);
    }

    /* *********************************************************************************************
        In this method the series in the chart are populated with the relevant current data.
        The method checks that there are data to populate with.
    ********************************************************************************************* */
    private void updateData() {
        // Variables are initialized:
        SimpleDateFormat sdf;
        Date[] dates;
        double[] values;
        sdf = new SimpleDateFormat(Constants.TIME_FORMAT);
        // The pattern has no zone part, so this setting decides the instant. Timestamps are read
        // as UTC, not as device local time.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Checks that there are any data:
        if (LoadHistory.historyList != null && LoadHistory.historyList.size() != 0) {
            values = new double[LoadHistory.historyList.size()];
            dates = new Date[LoadHistory.historyList.size()];
            // The adapter is cleared only when new history exists, so each resume replaces the
            // points instead of appending to them. With a null or empty list, the adapter keeps
            // whatever it already held.
            dataAdapter.clear();
            // The visibility values are populated as Y-axis values and the timestamps for the values as the X-axis values:
            for (int i = 0; i < LoadHistory.historyList.size(); i++) {
                try {
                    dates[i] = sdf.parse(LoadHistory.historyList.get(i).getTimestamp());
                    values[i] = Double.valueOf(LoadHistory.historyList.get(i).getValue());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    continue;
                }
                dataAdapter.add(new DataPoint<>(dates[i], values[i])); // Each new data is added to the dataAdapter.
            }
        }
    }

    /* *********************************************************************************************
        Populates the tooltips for the chart.
    ********************************************************************************************* */
    @Override
    public void onTrackingInfoChanged(Tooltip tooltip, DataPoint<?, ?> dataPoint,
                                      DataPoint<?, ?> dataPointPosition,
                                      DataPoint<?, ?> interpolatedDataPointPosition) {
        // The tooltip is placed at the interpolated position, and that same point feeds the text,
        // so the value shown can lie between two stored readings rather than being one of them.
        // The dataPoint argument is not used.
        tooltip.setCenter(interpolatedDataPointPosition);
        populateTooltipText(tooltip, interpolatedDataPointPosition,
                "\n" + App.getContext().getResources().getString(R.string.visibility) + ":\n", " m");
    }

    /* *********************************************************************************************
        Populates the tooltips for the chart.
    ********************************************************************************************* */
    private void populateTooltipText(Tooltip tooltip, DataPoint<?, ?> dataPoint, String descriptiveText, String unitText) {
        DefaultTooltipView tooltipView = (DefaultTooltipView) tooltip.getView();
        CartesianSeries<?> series = tooltip.getTrackedSeries();
        // These casts hold because the only series added to this chart uses the DateTimeAxis and
        // NumberAxis set in setUpChart. The same applies to the Date and Double casts of the
        // point.
        DateTimeAxis dateTimeAxis = (DateTimeAxis) series.getXAxis();
        NumberAxis numberAxis = (NumberAxis) series.getYAxis();
        // The builder is shared by every tooltip, so it must be emptied first or the previous text
        // would remain.
        stringBuilder.setLength(0);
        stringBuilder.append(dateTimeAxis.getFormattedString((Date) dataPoint.getX()));
        stringBuilder.append(descriptiveText);
        // The axis label comes out in the device locale, so it is parsed back with the locale's
        // NumberFormat and then reprinted with exactly one decimal. For example, in an English
        // locale a label of "1,234" becomes "1234.0", because the "0.0" pattern has no grouping.
        NumberFormat numberFormat = NumberFormat.getInstance();
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        String y = numberAxis.getFormattedString((Double) dataPoint.getY());
        try {
            String formatted = decimalFormat.format(numberFormat.parse(y).doubleValue());
            stringBuilder.append(formatted);
        } catch (ParseException e) {
            // If the label cannot be parsed, the raw axis text is shown unchanged.
            stringBuilder.append(y);
            e.printStackTrace();
        }
        stringBuilder.append(unitText);
        tooltipView.setText(stringBuilder.toString());
    }

    /* *********************************************************************************************
        If the activity is forced to temporarily terminate, the lists with sites and history and
        the selected site will be stored.
    ********************************************************************************************* */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The static lists and the selected site are written to the bundle so that
        // onRestoreInstanceState can refill them if the process was killed.
        outState.putSerializable("SiteList", LoadSites.siteList);
        outState.putSerializable("HistoryList", LoadHistory.historyList);
        outState.putSerializable("SingleSite", SingleSite.singleSite);
    }

    /* *********************************************************************************************
        The stored data is retrieved when the activity is restored, where it is missing.
    ********************************************************************************************* */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        //Restore the fully recovered state:
        super.onRestoreInstanceState(savedInstanceState);
        // A saved copy is used only where the static field is null or empty, so data still held in
        // memory takes precedence over the bundle.
        if (LoadSites.siteList == null || LoadSites.siteList.isEmpty()) {
            LoadSites.siteList = (ArrayList) savedInstanceState.getSerializable("SiteList");
        }
        if (LoadHistory.historyList == null || LoadHistory.historyList.isEmpty()) {
            LoadHistory.historyList = (ArrayList) savedInstanceState.getSerializable("HistoryList");
        }
        if (SingleSite.singleSite == null) {
            SingleSite.singleSite = (Site) savedInstanceState.getSerializable("SingleSite");
        }
    }

    /* *********************************************************************************************
        When the app is resumed, the data for the site graph will be updated and the chart setup will
        be done.
    ********************************************************************************************* */
    @Override
    public void onResume(){
        super.onResume();
        // The data is loaded before the chart setup, so the redraw at the end of setUpChart shows
        // the current points. Android calls onRestoreInstanceState before onResume, so restored
        // lists are already in place here.
        updateData();
        setUpChart();
    }

    // When the activity is paused, an open history dialog is dismissed:
    @Override
    protected void onPause() {
        super.onPause();
        // The dialog is static in LoadHistory, and it is dismissed whenever this activity pauses.
        if (LoadHistory.hpDialog != null) {
            LoadHistory.hpDialog.dismiss();
        }
    }

    // -------------------------------- Unused methods of the activity: ----------------------------------
    // If the activity is started, this method is called:
    @Override
    public void onStart() {
        super.onStart();
    }

    // If the activity is stopped, this method is called:
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCrosshairActivationStateChanged(ShinobiChart shinobiChart) {
    }

    //--------- Methods for detecting user gestures on the chart: ------------------------------------
    @Override
    public void onDoubleTapDown(ShinobiChart shinobiChart, PointF pointF) {
    }

    @Override
    public void onDoubleTapUp(ShinobiChart shinobiChart, PointF pointF) {
    }

    @Override
    public void onHistorySucceeded(String s) {
    }

    @Override
    public void onLoadSiteDetailsSucceeded(String s) {
    }

    @Override
    public void onLoadSitesSucceeded(String s) {
    }

    @Override
    public void onLongTouchDown(ShinobiChart shinobiChart, PointF pointF) {
    }

    @Override
    public void onLongTouchUp(ShinobiChart shinobiChart, PointF pointF) {
    }

    @Override
    public void onPinch(ShinobiChart shinobiChart, PointF pointF, PointF pointF2, PointF pointF3) {
    }

    @Override
    public void onPinchEnd(ShinobiChart shinobiChart, PointF pointF, boolean b, PointF pointF2) {
    }

    @Override
    public void onSecondTouchDown(ShinobiChart shinobiChart, PointF pointF, PointF pointF2) {
    }

    @Override
    public void onSecondTouchUp(ShinobiChart shinobiChart, PointF pointF, PointF pointF2) {
    }

    @Override
    public void onSingleTouchDown(ShinobiChart shinobiChart, PointF pointF) {
    }

    @Override
    public void onSingleTouchUp(ShinobiChart shinobiChart, PointF pointF) {
    }

    @Override
    public void onSwipe(ShinobiChart shinobiChart, PointF pointF, PointF pointF2) {
    }

    @Override
    public void onSwipeEnd(ShinobiChart shinobiChart, PointF pointF, boolean b, PointF pointF2) {
    }

    @Override
    public void onUpdateTickMark(TickMark tickMark, Axis<?, ?> axis) {
    }
}
