/*
 * Shows a site's wind history as a chart with three line series (speed, gust and direction) read
 * from the static lists in LoadWindHistory. On each resume, updateData refills the series' data
 * adapters first, then setUpChart configures the chart. setUpChart does its work only once per
 * activity instance, while shinobiChart is still null. Speed and gust share the left value axis,
 * and direction is drawn on a second axis whose major ticks are relabelled with compass letters.
 * Chart callbacks format the crosshair tooltip. The static lists are written into the saved-state
 * bundle and read back only when the statics have been emptied.
 */
package no.meldanix.vegvaerandroidapp;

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
import com.shinobicontrols.charts.PointStyle;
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
 * The activity implements several listener interfaces, but only tooltip tracking and tick-mark
 * updates do any work; the gesture, crosshair-activation and ResultsListener callbacks are empty.
 */
public class WindChartActivity extends FragmentActivity implements ResultsListener, ShinobiChart.OnGestureListener,
        ShinobiChart.OnTickMarkUpdateListener, ShinobiChart.OnTrackingInfoChangedForTooltipListener,
        ShinobiChart.OnCrosshairActivationStateChangedListener {

    /**
     * Stays null until the first setUpChart call and then serves as the flag that keeps the chart
     * from being configured a second time.
     */
    private ShinobiChart shinobiChart;
    /**
     * Shared by every tooltip update and reset to length zero each time, so one builder is reused
     * rather than a new one per callback.
     */
    private final StringBuilder stringBuilder = new StringBuilder();

    /**
     * Series and adapters are created once with the activity; updateData only clears and refills
     * the adapters, so the series keep the same adapter binding across resumes.
     */
    private LineSeries windSpeedSeries = new LineSeries();
    private LineSeries windGustSeries = new LineSeries();
    private LineSeries windDirSeries = new LineSeries();
    private SimpleDataAdapter<Date, Double> windSpeedAdapter = new SimpleDataAdapter<>();
    private SimpleDataAdapter<Date, Double> windGustAdapter = new SimpleDataAdapter<>();
    private SimpleDataAdapter<Date, Double> windDirAdapter = new SimpleDataAdapter<>();
    /**
     * yAxis2 is the direction axis; onUpdateTickMark identifies it with equals, so this field must
     * be the same instance added to the chart.
     */
    private DateTimeAxis xAxis = new DateTimeAxis();
    private NumberAxis yAxis = new NumberAxis();
    private NumberAxis yAxis2 = new NumberAxis();

    /**
     * Tooltip labels begin and end with a newline, so each sits on its own line between the date
     * and the value.
     */
    private static final String VINDHASTIGHET = "\nVindhastighet:\n";
    private static final String VINDKAST = "\nVindkast:\n";
    private static final String VINDRETNING = "\nVindretning:\n";
    private static final String MS = " m/s";
    private static final String GRADER = " grader";

    /**
     * requestWindowFeature must be called before setContentView, since Android rejects window
     * feature requests once content has been added.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_shinobichart);
    }

    /**
     * Data is loaded before the chart is set up. On later resumes the chart already exists, so
     * only the adapters are refreshed.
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
        // The dialog is owned by LoadWindHistory and may still be showing; dismissing it here
        // keeps it from outliving the activity's window.
        if (LoadWindHistory.windHpDialog != null) LoadWindHistory.windHpDialog.dismiss();
    }

    /**
     * setUpChart method
     * Chart setup
     */
    private void setUpChart() {
        // The null check makes the whole setup run only once, including the listener registration
        // at the end.
        if (shinobiChart == null) {
            // Get a reference to the ShinobiChart from the view.
            shinobiChart = ((SupportChartFragment) getSupportFragmentManager().findFragmentById(R.id.shinobichart)).getShinobiChart();
            // Needs SingleSite.singleSite to be non-null; onRestoreInstanceState restores it after
            // the process has been recreated.
            shinobiChart.setTitle(App.getContext().getResources().getString(R.string.wind) + " (m/s) " + App.getContext().getResources().getString(R.string.at) + " " + SingleSite.singleSite.getSiteName());
            shinobiChart.getTitleStyle().setTextSize(20);

            // Remove all existing series and axes.
            while (shinobiChart.getSeries().size() > 0) shinobiChart.removeSeries(shinobiChart.getSeries().get(0));
            while (shinobiChart.getAllXAxes().size() > 0) shinobiChart.removeXAxis(shinobiChart.getAllXAxes().get(0));
            while (shinobiChart.getAllYAxes().size() > 0) shinobiChart.removeYAxis(shinobiChart.getAllYAxes().get(0));

            //Set up x Axis of type DateTimeAxis.
            xAxis.enableGesturePanning(true);
            // Both gestures and momentum are enabled, so the user can pan and zoom through the
            // history, and a double tap returns to the default range.
            xAxis.enableGestureZooming(true);
            xAxis.enableMomentumPanning(true);
            xAxis.enableMomentumZooming(true);
            xAxis.setDoubleTapBehavior(Axis.DoubleTapBehavior.RESET_TO_DEFAULT_RANGE);

            // The initial visible window runs from SingleSite.oldDate to SingleSite.today, which
            // are shared statics set elsewhere.
            DateRange defaultDateRange = new DateRange(SingleSite.oldDate, SingleSite.today);
            xAxis.setDefaultRange(defaultDateRange);

            // Keeps the tick marks and labels at the high end of the axis visible when they reach
            // the edge of the plot.
            xAxis.setTickMarkClippingModeHigh(TickMark.ClippingMode.TICKS_AND_LABELS_PERSIST);

            xAxis.getStyle().getTickStyle().setMinorTicksShown(true);
            xAxis.getStyle().getTickStyle().setMajorTicksShown(true);
            xAxis.getStyle().getTickStyle().setLabelsShown(true);
            shinobiChart.setXAxis(xAxis);

            //Set up y Axis for wind.
            yAxis.enableGesturePanning(true);
            yAxis.enableGestureZooming(true);
            yAxis.enableMomentumPanning(true);
            yAxis.enableMomentumZooming(true);
            yAxis.setDoubleTapBehavior(Axis.DoubleTapBehavior.RESET_TO_DEFAULT_RANGE);
            // The default visible range is 0 to 36 in m/s, the unit updateData converts to, not
            // the km/h of the source.
            yAxis.setDefaultRange(new NumberRange(0d, 36d));
            shinobiChart.setYAxis(yAxis);

            //Set up y Axis for wind direction.
            yAxis2.setPosition(Axis.Position.REVERSE);
            // The range reaches 370 rather than 360 so the top major tick at 360 falls inside the
            // axis. With majors every 90 this gives ticks at 0, 90, 180, 270 and 360, which
            // onUpdateTickMark relabels, and the "WE" sample reserves label width for letters
            // instead of numbers.
            yAxis2.setDefaultRange(new NumberRange(0d, 370d));
            yAxis2.setMajorTickFrequency(90d);
            yAxis2.setExpectedLongestLabel("WE");
            // This is added as an extra y axis; the direction series is bound to it explicitly,
            // while the other series use the default yAxis.
            shinobiChart.addYAxis(yAxis2);

            // A series is added only when its list has data, so an empty history leaves that
            // series, and its legend entry, out of the chart.
            if (LoadWindHistory.windSpeedHistoryList != null && !LoadWindHistory.windSpeedHistoryList.isEmpty()) {
                // Bind data to the LineSeries.
                windSpeedSeries.setDataAdapter(windSpeedAdapter);

                // Add the new series to the chart.
                shinobiChart.addSeries(windSpeedSeries);

                // The title is the text shown for this series in the legend.
                windSpeedSeries.setTitle("Vindhastighet");

                // With the crosshair enabled, tapping near the line starts tracking and
                // onTrackingInfoChanged fills in the tooltip.
                windSpeedSeries.setCrosshairEnabled(true);

                LineSeriesStyle windSpeedSeriesStyle = (LineSeriesStyle) windSpeedSeries.getStyle();
                windSpeedSeriesStyle.setLineWidth(2);
                // Colours are ARGB ints, and the leading FF makes them fully opaque.
                windSpeedSeriesStyle.setLineColor(0xFF0099CC);
            }

            if (LoadWindHistory.windGustHistoryList != null && !LoadWindHistory.windGustHistoryList.isEmpty()) {
                // Bind data to the LineSeries.
                windGustSeries.setDataAdapter(windGustAdapter);

                // Add the new series to the chart.
                shinobiChart.addSeries(windGustSeries);

                windGustSeries.setTitle("Vindkast");

                windGustSeries.setCrosshairEnabled(true);

                LineSeriesStyle windGustSeriesStyle = (LineSeriesStyle) windGustSeries.getStyle();
                windGustSeriesStyle.setLineWidth(2);
                windGustSeriesStyle.setLineColor(0xFFCC0000);
            }

            // Direction values are in degrees, so this series is plotted against yAxis2 instead of
            // the m/s axis.
            if (LoadWindHistory.windDirHistoryList != null && !LoadWindHistory.windDirHistoryList.isEmpty()) {
                // Bind data to the LineSeries.
                windDirSeries.setDataAdapter(windDirAdapter);

                // Add the new series to the chart.
                shinobiChart.addSeries(windDirSeries, xAxis, yAxis2);

                windDirSeries.setTitle("Vindretning");

                windDirSeries.setCrosshairEnabled(true);

                LineSeriesStyle windDirSeriesStyle = (LineSeriesStyle) windDirSeries.getStyle();
                windDirSeriesStyle.setLineWidth(2);
                windDirSeriesStyle.setLineColor(0xFF669900);
                // Only points are drawn for direction, so consecutive readings are not joined; for
                // example, a change from 350 to 10 degrees would otherwise draw a stroke across
                // the whole axis.
                windDirSeriesStyle.setLineShown(false);

                PointStyle windDirPointStyle = windDirSeriesStyle.getPointStyle();
                windDirPointStyle.setPointsShown(true);
                windDirPointStyle.setInnerColor(0xFF669900);
                windDirPointStyle.setInnerRadius(1);
                windDirPointStyle.setColor(0xFF669900);
                windDirPointStyle.setRadius(2);
                // The below-baseline colours match the normal ones, so every point looks the same
                // whatever its value.
                windDirPointStyle.setColorBelowBaseline(0xFF669900);
                windDirPointStyle.setInnerColorBelowBaseline(0xFF669900);
            }

            // The legend sits below the plot area and lists the titles of the series that were
            // added.
            final Legend chartLegend = shinobiChart.getLegend();
            chartLegend.setVisibility(View.VISIBLE);
            chartLegend.setPlacement(Legend.Placement.OUTSIDE_PLOT_AREA);
            chartLegend.setPosition(Legend.Position.BOTTOM_CENTER);
            final LegendStyle legendStyle = chartLegend.getStyle();
            legendStyle.setBorderWidth(0);
            legendStyle.setSymbolLabelGap(5f);
            legendStyle.setSymbolWidth(12);
            legendStyle.setTextSize(10);
            legendStyle.setPadding(0);
            legendStyle.setSymbolCornerRadius(4);

            shinobiChart.getCrosshair().getStyle().setTooltipTextSize(18);
            // Redraws once after all axes, series and styles are in place.
            shinobiChart.redrawChart();

            // Listeners are registered inside the one-time block, so each is set exactly once per
            // chart.
            shinobiChart.setOnCrosshairActivationStateChangedListener(this);
            shinobiChart.setOnTrackingInfoChangedForTooltipListener(this);
            shinobiChart.setOnTickMarkUpdateListener(this);
            shinobiChart.setOnGestureListener(this);
        }
    }

    /**
     * updateData method
     * Data parsed and set to the series using data adapters
     */
    private void updateData() {
        // Timestamps are read as UTC. The formatter is created on each call and used only here.
        SimpleDateFormat sdf = new SimpleDateFormat(Constants.TIME_FORMAT);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        // When a list is null or empty, its adapter is not cleared, so any points loaded earlier
        // stay in place.
        if (LoadWindHistory.windSpeedHistoryList != null && LoadWindHistory.windSpeedHistoryList.size() != 0) {
            // The arrays are sized to the whole list and indexed by row. A skipped row leaves its
            // slot at the default value, and that slot is never added.
            final double[] windSpeedValues = new double[LoadWindHistory.windSpeedHistoryList.size()];
            final Date[] windSpeedDates = new Date[LoadWindHistory.windSpeedHistoryList.size()];
            // Clearing first keeps repeated resumes from appending duplicate points.
            windSpeedAdapter.clear();
            for (int i = 0; i < LoadWindHistory.windSpeedHistoryList.size(); i++) {
                // A row whose timestamp or value fails to parse is left out.
                try {
                    windSpeedDates[i] = sdf.parse(LoadWindHistory.windSpeedHistoryList.get(i).getTimestamp());
                    // The value is divided by 3.6 to convert km/h to m/s; for example, 36 km/h
                    // becomes 10.0 m/s.
                    windSpeedValues[i] = Double.valueOf(LoadWindHistory.windSpeedHistoryList.get(i).getValue());
                    // km/h to m/s
                    windSpeedValues[i] /= 3.6;
                } catch (Exception e) {
                    // The catch covers both a timestamp parse failure and a number conversion
                    // failure; continue skips the add for that row only.
                    e.printStackTrace();
                    continue;
                }
                windSpeedAdapter.add(new DataPoint<>(windSpeedDates[i], windSpeedValues[i]));
            }
        }

        // Gusts follow the same steps as speed: clear, parse each row in UTC, convert from km/h,
        // and add the rows that parsed.
        if (LoadWindHistory.windGustHistoryList != null && LoadWindHistory.windGustHistoryList.size() != 0) {
            double[] windGustValues = new double[LoadWindHistory.windGustHistoryList.size()];
            Date[] windGustDates = new Date[LoadWindHistory.windGustHistoryList.size()];
            windGustAdapter.clear();
            for (int i = 0; i < LoadWindHistory.windGustHistoryList.size(); i++) {
                try {
                    windGustDates[i] = sdf.parse(LoadWindHistory.windGustHistoryList.get(i).getTimestamp());
                    windGustValues[i] = Double.valueOf(LoadWindHistory.windGustHistoryList.get(i).getValue());
                    // km/h to m/s
                    windGustValues[i] /= 3.6;
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
                windGustAdapter.add(new DataPoint<>(windGustDates[i], windGustValues[i]));
            }
        }

        // Direction is added without a unit conversion, because the values are already degrees for
        // yAxis2.
        if (LoadWindHistory.windDirHistoryList != null && LoadWindHistory.windDirHistoryList.size() != 0) {
            double[] windDirValues = new double[LoadWindHistory.windDirHistoryList.size()];
            Date[] windDirDates = new Date[LoadWindHistory.windDirHistoryList.size()];
            windDirAdapter.clear();
            for (int i = 0; i < LoadWindHistory.windDirHistoryList.size(); i++) {
                try {
                    windDirDates[i] = sdf.parse(LoadWindHistory.windDirHistoryList.get(i).getTimestamp());
                    windDirValues[i] = Double.valueOf(LoadWindHistory.windDirHistoryList.get(i).getValue());
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
                windDirAdapter.add(new DataPoint<>(windDirDates[i], windDirValues[i]));
            }
        }
    }

    /**
     * The tooltip is centred on the interpolated anchor point. The label and unit are chosen by
     * comparing the tracked series with each field, and a series that matches none leaves the
     * tooltip text unchanged.
     */
    @Override
    public void onTrackingInfoChanged(final Tooltip tooltip, final DataPoint<?, ?> nearestDataPoint,
                                      final DataPoint<?, ?> interpolatedDataPoint,
                                      final DataPoint<?, ?> interpolatedCartesianAnchorPoint) {
        tooltip.setCenter(interpolatedCartesianAnchorPoint);
        if (tooltip.getTrackedSeries().equals(windSpeedSeries)) {
            populateTooltipText(tooltip, interpolatedCartesianAnchorPoint, VINDHASTIGHET, MS);
        } else if (tooltip.getTrackedSeries().equals(windGustSeries)) {
            populateTooltipText(tooltip, interpolatedCartesianAnchorPoint, VINDKAST, MS);
        } else if (tooltip.getTrackedSeries().equals(windDirSeries)) {
            populateTooltipText(tooltip, interpolatedCartesianAnchorPoint, VINDRETNING, GRADER);
        }
    }

    /**
     * populateTooltipText method
     * Used to format the text in the tooltip that appears when tapping a datapoint
     *
     * @param tooltip             Tooltip being handled
     * @param anchor              Anchor position of the datapoint
     * @param descriptiveText     String appearing before the returned value
     * @param unitText            String appearing after the returned value
     */
    private void populateTooltipText(final Tooltip tooltip, final DataPoint<?, ?> anchor, final String descriptiveText, final String unitText) {
        // Builds the tooltip text as the date, then the label, then a value with one decimal, then
        // the unit.
        final DefaultTooltipView tooltipView = (DefaultTooltipView) tooltip.getView();
        final CartesianSeries<?> series = tooltip.getTrackedSeries();
        final DateTimeAxis xAxis = (DateTimeAxis) series.getXAxis();
        final NumberAxis yAxis = (NumberAxis) series.getYAxis();
        // The builder is shared, so it must be emptied before the text is built.
        stringBuilder.setLength(0);
        // These casts hold because every series uses Date/Double adapters on a DateTimeAxis and a
        // NumberAxis.
        stringBuilder.append(xAxis.getFormattedString((Date) anchor.getX()));
        stringBuilder.append(descriptiveText);
        final NumberFormat formatter = NumberFormat.getInstance();
        // "0.0" rounds to one decimal using the default locale; for example, 10 km/h becomes
        // 2.777… m/s and shows as 2.8, or 2,8 where comma is the decimal separator.
        final DecimalFormat decimalFormatter = new DecimalFormat("0.0");
        final String tooltipText = yAxis.getFormattedString((Double) anchor.getY());
        try {
            // The axis-formatted string is parsed back with the default-locale NumberFormat. If
            // parsing fails, the axis text is used unchanged, so the value never goes missing.
            final Number number = formatter.parse(tooltipText);
            final double tooltipValue = number.doubleValue();
            final String formattedValue = decimalFormatter.format(tooltipValue);
            stringBuilder.append(formattedValue);
        } catch (ParseException e) {
            stringBuilder.append(tooltipText);
            e.printStackTrace();
        }
        stringBuilder.append(unitText);
        tooltipView.setText(stringBuilder.toString());
    }

    /**
     * The static lists and the selected site are put in the bundle so they can be rebuilt after
     * the process is recreated; putSerializable needs their contents to be Serializable.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putSerializable("SiteList", LoadSites.siteList);
        savedInstanceState.putSerializable("WindSpeedHistoryList", LoadWindHistory.windSpeedHistoryList);
        savedInstanceState.putSerializable("WindGustHistoryList", LoadWindHistory.windGustHistoryList);
        savedInstanceState.putSerializable("WindDirHistoryList", LoadWindHistory.windDirHistoryList);
        savedInstanceState.putSerializable("SingleSite", SingleSite.singleSite);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Each static is replaced only when it is null or empty, so data still held in memory wins
        // over the saved copy. This method runs before onResume, so updateData sees the restored
        // lists.
        if (LoadSites.siteList == null || LoadSites.siteList.isEmpty())
            LoadSites.siteList = (ArrayList<Site>) savedInstanceState.getSerializable("SiteList");
        if (LoadWindHistory.windSpeedHistoryList == null || LoadWindHistory.windSpeedHistoryList.isEmpty())
            LoadWindHistory.windSpeedHistoryList = (ArrayList<WeatherData>) savedInstanceState.getSerializable("WindSpeedHistoryList");
        if (LoadWindHistory.windGustHistoryList == null || LoadWindHistory.windGustHistoryList.isEmpty())
            LoadWindHistory.windGustHistoryList = (ArrayList<WeatherData>) savedInstanceState.getSerializable("WindGustHistoryList");
        if (LoadWindHistory.windDirHistoryList == null || LoadWindHistory.windDirHistoryList.isEmpty())
            LoadWindHistory.windDirHistoryList = (ArrayList<WeatherData>) savedInstanceState.getSerializable("WindDirHistoryList");
        // Restoring the site matters because setUpChart reads its name for the title.
        if (SingleSite.singleSite == null)
            SingleSite.singleSite = (Site) savedInstanceState.getSerializable("SingleSite");
    }

    /**
     * onStart and onStop only pass through to the superclass.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The empty gesture callbacks are required by OnGestureListener, so the chart's built-in pan
     * and zoom handling is left as it is.
     */
    @Override
    public void onSingleTouchDown(final ShinobiChart shinobiChart, final PointF point) {
    }

    @Override
    public void onSingleTouchUp(final ShinobiChart shinobiChart, final PointF point) {
    }

    @Override
    public void onDoubleTapDown(final ShinobiChart shinobiChart, final PointF point) {
    }

    @Override
    public void onDoubleTapUp(final ShinobiChart shinobiChart, final PointF point) {
    }

    @Override
    public void onLongTouchDown(final ShinobiChart shinobiChart, final PointF point) {
    }

    @Override
    public void onLongTouchUp(final ShinobiChart shinobiChart, final PointF point) {
    }

    @Override
    public void onSwipe(final ShinobiChart shinobiChart, final PointF start, final PointF end) {
    }

    @Override
    public void onSwipeEnd(final ShinobiChart shinobiChart, final PointF end, final boolean isFlinging,
                           final PointF velocity) {
    }

    @Override
    public void onPinchEnd(final ShinobiChart shinobiChart, final PointF focus, final boolean isFlinging,
                           final PointF scaleFactor) {
    }

    @Override
    public void onPinch(final ShinobiChart shinobiChart, final PointF startFocus, final PointF endFocus, final PointF scaleFactor) {
    }

    @Override
    public void onSecondTouchDown(final ShinobiChart shinobiChart, final PointF firstTouch, final PointF secondTouch) {
    }

    @Override
    public void onSecondTouchUp(final ShinobiChart shinobiChart, final PointF firstTouch, final PointF secondTouch) {
    }

    /**
     * Crosshair activation needs no handling; the tooltip text is set in onTrackingInfoChanged.
     */
    @Override
    public void onCrosshairActivationStateChanged(final ShinobiChart shinobiChart) {
    }

    /**
     * Only major ticks on the direction axis are relabelled. The exact Double equals matches the
     * tick values 0, 90, 180, 270 and 360 produced by a frequency of 90, and any other tick keeps
     * its numeric label.
     */
    @Override
    public void onUpdateTickMark(final TickMark tickMark, final Axis<?, ?> axis) {
        if (axis.equals(yAxis2) && tickMark.isMajor()) {
            if (tickMark.getValue().equals(0d) || tickMark.getValue().equals(360d)) tickMark.setLabelText("N");
            if (tickMark.getValue().equals(90d)) tickMark.setLabelText("Ø");
            if (tickMark.getValue().equals(180d)) tickMark.setLabelText("S");
            if (tickMark.getValue().equals(270d)) tickMark.setLabelText("V");
        }
    }

    /**
     * The ResultsListener callbacks are empty, because this activity reads data that
     * LoadWindHistory has already stored in its static lists.
     */
    @Override
    public void onHistorySucceeded(String result) {
    }

    @Override
    public void onLoadSitesSucceeded(String result) {
    }

    @Override
    public void onLoadSiteDetailsSucceeded(String result) {
    }
}
