/*
 * Draws a zoomable line chart of one measured value over time for the site held in SingleSite,
 * using points from LoadHistory.historyList. onCreate reads the value name and unit from the
 * launching intent. On each resume, updateData refills the shared data adapter from the static
 * history list. setUpChart then builds the axes, series and legend once per activity instance and
 * registers this activity as the chart's listener. Crosshair tracking calls onTrackingInfoChanged,
 * which writes date and value into the tooltip, while the static site and history data are saved
 * into and restored from the instance state bundle.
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

// Shows a single chart of the temperature history of the selected site.

public class TemperatureChartActivity extends FragmentActivity
        implements ResultsListener, ShinobiChart.OnGestureListener,
        ShinobiChart.OnTickMarkUpdateListener,
        ShinobiChart.OnTrackingInfoChangedForTooltipListener,
        ShinobiChart.OnCrosshairActivationStateChangedListener {


    /**
     * Taken from the layout's fragment in setUpChart. While it is null the full chart setup still
     * has to run; once it is set, later resumes only redraw and re-register the listeners.
     */
    private ShinobiChart shinobiChart;
    /**
     * Value label from the intent extra or the saved bundle; it appears in the chart title, the
     * series title and every tooltip.
     */
    private String valueName;
    private String valueUnit;

    /**
     * Reused for every tooltip update, so populateTooltipText resets its length to zero before
     * appending.
     */
    private final StringBuilder stringBuilder = new StringBuilder();
    /**
     * Filled by updateData and attached to the series in setUpChart, so the same adapter object
     * carries the points across resumes.
     */
    private SimpleDataAdapter<Date, Double> dataAdapter = new SimpleDataAdapter<>();
    private LineSeries series = new LineSeries();
    private Legend legend;


    /**
     * Extras are read only on a fresh start. When the activity is recreated, the fields stay null
     * here and onRestoreInstanceState fills them from the bundle, which Android runs before
     * onResume, so setUpChart sees a value name either way.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, otherwise Android throws when the
        // feature is requested after content was added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_shinobichart);

        if (savedInstanceState == null) {

            Intent i = getIntent();
            valueName = i.getStringExtra("valueName");
            valueUnit = i.getStringExtra("valueUnit");
        }
    }

    /**
     * Builds the chart once per activity instance, then on every call redraws it and sets the
     * listeners. It reads valueName and SingleSite.singleSite, so both must be set before the
     * first call.
     */
    private void setUpChart() {

        // Only do this once at creation to set up axes etc, if is not being recreated.

        if (shinobiChart == null) {

            // The cast requires R.id.shinobichart in the layout to be a SupportChartFragment.
            SupportChartFragment chartFragment = (SupportChartFragment) getSupportFragmentManager().findFragmentById(R.id.shinobichart);
            shinobiChart = chartFragment.getShinobiChart();
            // Title is the value name, the R.string.at text and the site name, so
            // SingleSite.singleSite must be non-null here.
            shinobiChart.setTitle      (  valueName+" "+ App.getContext().getResources().getString(R.string.at)+" "+ SingleSite.singleSite.getSiteName() );
            shinobiChart.getTitleStyle ().setTextSize(20);

            final DateTimeAxis xAxis = new DateTimeAxis();
            xAxis.enableGesturePanning  (true);
            xAxis.enableGestureZooming  (true);
            xAxis.enableMomentumPanning (true);
            xAxis.enableMomentumZooming (true);
            xAxis.setDoubleTapBehavior(Axis.DoubleTapBehavior.RESET_TO_DEFAULT_RANGE);
            // Double tap resets each axis to its default range, here the span from
            // SingleSite.oldDate to SingleSite.today.
            xAxis.setDefaultRange(new DateRange(SingleSite.oldDate, SingleSite.today));

            xAxis.setTickMarkClippingModeHigh(TickMark.ClippingMode.TICKS_AND_LABELS_PERSIST);
            xAxis.getStyle().getTickStyle().setMinorTicksShown(true);
            xAxis.getStyle().getTickStyle().setMajorTicksShown(true);
            xAxis.getStyle().getTickStyle().setLabelsShown(true);

            shinobiChart.setXAxis(xAxis);

            final NumberAxis yAxis = new NumberAxis();
            yAxis.enableGesturePanning(true);
            yAxis.enableGestureZooming(true);
            yAxis.enableMomentumPanning(true);
            yAxis.enableMomentumZooming(true);
            yAxis.setDoubleTapBehavior(Axis.DoubleTapBehavior.RESET_TO_DEFAULT_RANGE);
            // Fixed default span of -22 to 32 regardless of the loaded values; the user can still
            // pan and zoom beyond it.
            yAxis.setDefaultRange(new NumberRange(-22D, 32D));

            // Reserve room on the Y axis for the widest expected label.
            yAxis.setExpectedLongestLabel("-30.0");
            shinobiChart.setYAxis(yAxis);

            // If the chart already holds a series, only the first one is removed, so the series
            // added below isn't drawn beside an earlier one.
            if (shinobiChart.getSeries().size() > 0) {
                shinobiChart.removeSeries(shinobiChart.getSeries().get(0));
            }

            // Add previously set up dataAdapter to chart
            series.setDataAdapter(dataAdapter);
            shinobiChart.addSeries(series);
            // The unit is written as ℃ here and in the tooltip; valueUnit plays no part in the
            // chart text.
            series.setTitle(valueName + ", \u2103 ");
            // Enables the crosshair whose tooltip onTrackingInfoChanged fills in.
            series.setCrosshairEnabled(true);
            legend = shinobiChart.getLegend();
            legend.setVisibility(View.VISIBLE);
            legend.setPlacement(Legend.Placement.INSIDE_PLOT_AREA);
            legend.setPosition(Legend.Position.TOP_LEFT);

            LegendStyle legendStyle = legend.getStyle();
            // Alpha 150 of 255 keeps the legend background partly see-through over the plot lines.
            legendStyle.setBackgroundColor(Color.argb(150, 255, 255, 255));
            legendStyle.setBorderWidth(2);
            legendStyle.setBorderColor(Color.argb(255, 153, 153, 153));
            legendStyle.setCornerRadius(10);
            legendStyle.setTextSize(11);
            legendStyle.setSymbolsShown(true);
            legendStyle.setSymbolAlignment(Legend.SymbolAlignment.LEFT);
            legendStyle.setPadding(5);

            LineSeriesStyle lineSeriesStyle = (LineSeriesStyle) series.getStyle();
            lineSeriesStyle.setLineWidth(2);
            lineSeriesStyle.setLineColor(Color.argb(255, 26, 96, 164));
            shinobiChart.getCrosshair().getStyle().setTooltipTextSize(18);
        }

        // Redraw graph and set data listeners.
        shinobiChart.redrawChart();
        shinobiChart.setOnCrosshairActivationStateChangedListener(this);
        shinobiChart.setOnTrackingInfoChangedForTooltipListener(this);
        shinobiChart.setOnTickMarkUpdateListener(this);
        shinobiChart.setOnGestureListener(this);
    }

    /**
     * Copies LoadHistory.historyList into the data adapter, parsing each timestamp with
     * Constants.TIME_FORMAT and each value as a double. When the list is null or empty, the
     * adapter is left as it was, so points from an earlier call stay on the chart.
     */
    private void updateData() {

        // Read data from historyList
        SimpleDateFormat sdf = new SimpleDateFormat(Constants.TIME_FORMAT);
        // Timestamps are read as UTC, so the parsed instants don't shift with the device time
        // zone.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        double[] yValues;
        Date[] xValues;

        if (LoadHistory.historyList != null) {
            if ((LoadHistory.historyList.size() != 0)) {

                yValues = new double[LoadHistory.historyList.size()];
                xValues = new Date[LoadHistory.historyList.size()];
                // Cleared before adding so repeated resumes don't append the same points a second
                // time.
                dataAdapter.clear();

                for (int i = 0; i < LoadHistory.historyList.size(); i++) {

                    try {
                        // If either parse throws, the exception is printed and the row left out.
                        xValues[i] = sdf.parse(LoadHistory.historyList.get(i).getTimestamp());
                        yValues[i] = Double.valueOf(LoadHistory.historyList.get(i).getValue());

                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                    // Only reached when both parses succeeded; a failed row leaves its array slots
                    // unset and adds no point.
                    dataAdapter.add(new DataPoint<Date, Double>(xValues[i], yValues[i]));
                }
            }
        }
    }

    /**
     * Centres the tooltip on the point interpolated along the line at the crosshair rather than on
     * the nearest stored point, and shows that point's date and value; the raw and averaged points
     * are not used.
     */
    @Override
    public void onTrackingInfoChanged(Tooltip tooltip, DataPoint<?, ?> dataPoint, DataPoint<?, ?> averageDataPoint,
                                      DataPoint<?, ?> interpolatedDataPoint) {

        tooltip.setCenter(interpolatedDataPoint);

        // The resulting text reads as the date, a line break, the value name and a colon, another
        // line break, then for example -3.3 ℃.
        populateTooltipText(tooltip, interpolatedDataPoint, "\n" + valueName + ":\n", " \u2103");
    }

    /**
     * The descriptiveText parameter already holds the value name with the surrounding line breaks
     * and colon. The tracked series must use a DateTimeAxis for X and a NumberAxis for Y, otherwise
     * the casts throw.
     */
    private void populateTooltipText(Tooltip tooltip, DataPoint<?, ?> dataPoint,
                                     String descriptiveText, String units) {

        // These casts hold only for the default tooltip view and the DateTimeAxis and NumberAxis
        // set in setUpChart.
        DefaultTooltipView view = (DefaultTooltipView) tooltip.getView();
        CartesianSeries<?> trackedSeries = tooltip.getTrackedSeries();
        DateTimeAxis xAxis = (DateTimeAxis) trackedSeries.getXAxis();
        NumberAxis yAxis = (NumberAxis) trackedSeries.getYAxis();

        // Set the text on the tooltip.
        stringBuilder.setLength(0);
        stringBuilder.append(xAxis.getFormattedString((Date) dataPoint.getX()));
        stringBuilder.append(descriptiveText);

        // The axis-formatted value is parsed with the default-locale number format and rewritten
        // with one decimal using half-even rounding, e.g. -3.27 becomes -3.3. If parsing fails,
        // the axis string is appended as it was and the stack trace printed.
        NumberFormat nf = NumberFormat.getInstance();
        DecimalFormat df = new DecimalFormat("0.0");
        String temperatureValue = yAxis.getFormattedString((Double) dataPoint.getY());
        try {
            Number n = nf.parse(temperatureValue);
            temperatureValue = df.format(n.doubleValue());
            stringBuilder.append(temperatureValue);
        } catch (ParseException e) {
            stringBuilder.append(temperatureValue);
            e.printStackTrace();
        }
        stringBuilder.append(units);
        view.setText(stringBuilder.toString());
    }

    /**
     * Stores the static site list, history list and selected site along with the value name and
     * unit, so a recreated activity can refill statics that are null, for example after the
     * process was restarted.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable("SiteList",      LoadSites.siteList );
        outState.putSerializable("HistoryList",   LoadHistory.historyList);
        outState.putSerializable("SingleSite",    SingleSite.singleSite);
        outState.putSerializable("valueName",     valueName);
        outState.putSerializable("valueUnit",     valueUnit);
    }

    /**
     * Fills each static or field from the bundle only when it is null, or for the two lists also
     * empty, so data already in memory wins over the saved copy. The raw ArrayList casts are
     * unchecked, hence the suppression.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (LoadSites.siteList == null || LoadSites.siteList.isEmpty()) {
            LoadSites.siteList = (ArrayList) savedInstanceState.getSerializable("SiteList");
        }
        if (LoadHistory.historyList == null || LoadHistory.historyList.isEmpty()) {
            LoadHistory.historyList = (ArrayList) savedInstanceState.getSerializable("HistoryList");
        }
        if (SingleSite.singleSite == null) {
            SingleSite.singleSite = (Site) savedInstanceState.getSerializable("SingleSite");
        }
        if (valueName == null) {
            valueName = (String) savedInstanceState.getSerializable("valueName");
        }
        if (valueUnit == null) {
            valueUnit = (String) savedInstanceState.getSerializable("valueUnit");
        }
    }


    /**
     * updateData runs before setUpChart so the adapter already holds the current history when the
     * series is attached or redrawn.
     */
    @Override
	public void onResume() {
		super.onResume();
		updateData();
        setUpChart();
	}

    @Override
    protected void onPause() {
        super.onPause();
        // Dismiss the history loading dialog if one exists.
        if(LoadHistory.hpDialog != null) {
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
	 * ResultsListener callbacks are left empty; this screen reads the static history list on
	 * resume instead of reacting to load results.
	 */
	@Override
	public void onLoadSitesSucceeded(String message) {
		
	}

	@Override
	public void onLoadSiteDetailsSucceeded(String message) {
		
	}

	@Override
	public void onHistorySucceeded(String message) {
		
	}

    /**
     * Tick mark and gesture callbacks are registered in setUpChart but do nothing; panning and
     * zooming come from the settings on both axes.
     */
    @Override
    public void onUpdateTickMark(TickMark tickMark, Axis<?, ?> axis) {

    }

    @Override
    public void onLongTouchDown(ShinobiChart shinobiChart, PointF pointF) {

    }

    @Override
    public void onSingleTouchDown(ShinobiChart shinobiChart, PointF pointF) {

    }

    @Override
    public void onSecondTouchDown(ShinobiChart shinobiChart, PointF pointF, PointF pointF1) {

    }

    @Override
    public void onSingleTouchUp(ShinobiChart shinobiChart, PointF pointF) {

    }

    @Override
    public void onDoubleTapDown(ShinobiChart shinobiChart, PointF pointF) {

    }

    @Override
    public void onSecondTouchUp(ShinobiChart shinobiChart, PointF pointF, PointF pointF1) {

    }

    @Override
    public void onLongTouchUp(ShinobiChart shinobiChart, PointF pointF) {

    }

    @Override
    public void onDoubleTapUp(ShinobiChart shinobiChart, PointF pointF) {

    }

    @Override
    public void onSwipe(ShinobiChart shinobiChart, PointF pointF, PointF pointF1) {

    }

    @Override
    public void onSwipeEnd(ShinobiChart shinobiChart, PointF pointF, boolean flinging, PointF pointF1) {

    }

    @Override
    public void onPinch(ShinobiChart shinobiChart, PointF pointF, PointF pointF1, PointF pointF2) {

    }

    @Override
    public void onPinchEnd(ShinobiChart shinobiChart, PointF pointF, boolean flinging, PointF pointF1) {

    }

    /**
     * Registered in setUpChart; activation changes need no handling because the tooltip text is
     * written in onTrackingInfoChanged.
     */
    @Override
    public void onCrosshairActivationStateChanged(ShinobiChart shinobiChart) {

    }

}
