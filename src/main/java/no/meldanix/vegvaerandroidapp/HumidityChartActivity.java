/*
 * Full-screen chart of one site's humidity over time, built from static state that is filled
 * before this activity starts. LoadHistory.historyList supplies the points, SingleSite.singleSite
 * the title, and SingleSite.oldDate and SingleSite.today the default time range. Each onResume
 * first refills the data adapter and then builds the chart if it does not exist yet and redraws
 * it. The tooltip listener turns the crosshair position into the time and value text. onPause
 * dismisses LoadHistory's progress dialog if there is one.
 */
package no.meldanix.vegvaerandroidapp;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.shinobicontrols.charts.Axis;
import com.shinobicontrols.charts.DataPoint;
import com.shinobicontrols.charts.DateRange;
import com.shinobicontrols.charts.DateTimeAxis;
import com.shinobicontrols.charts.DefaultTooltipView;
import com.shinobicontrols.charts.LineSeries;
import com.shinobicontrols.charts.NumberAxis;
import com.shinobicontrols.charts.NumberRange;
import com.shinobicontrols.charts.ShinobiChart;
import com.shinobicontrols.charts.SimpleDataAdapter;
import com.shinobicontrols.charts.SupportChartFragment;
import com.shinobicontrols.charts.Tooltip;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

// Shows a single chart of the relative humidity history of the selected site, from 0 to 100 %.

public class HumidityChartActivity extends FragmentActivity
        implements ShinobiChart.OnTrackingInfoChangedForTooltipListener {

    /**
     * Built on the first resume and kept after that, so later resumes only refill the data and
     * redraw.
     */
    private ShinobiChart shinobiChart;
    /**
     * The series reads from this adapter, so refilling it in updateData changes what the chart
     * draws.
     */
    private final SimpleDataAdapter<Date, Double> dataAdapter = new SimpleDataAdapter<>();
    private final LineSeries series = new LineSeries();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_shinobichart);
    }

    private void setUpChart() {
        if (shinobiChart == null) {
            // The chart fragment comes from the layout set in onCreate, which always runs before
            // onResume calls this.
            SupportChartFragment chartFragment = (SupportChartFragment) getSupportFragmentManager().findFragmentById(R.id.shinobichart);
            shinobiChart = chartFragment.getShinobiChart();
            shinobiChart.setTitle(getString(R.string.humidity) + " (%) " + getString(R.string.at) + " " + SingleSite.singleSite.getSiteName());
            shinobiChart.getTitleStyle().setTextSize(20);

            DateTimeAxis xAxis = new DateTimeAxis();
            xAxis.enableGesturePanning(true);
            xAxis.enableGestureZooming(true);
            xAxis.setDoubleTapBehavior(Axis.DoubleTapBehavior.RESET_TO_DEFAULT_RANGE);
            // Double tap returns the axis to the period taken from SingleSite, after panning or
            // zooming.
            xAxis.setDefaultRange(new DateRange(SingleSite.oldDate, SingleSite.today));
            shinobiChart.setXAxis(xAxis);

            NumberAxis yAxis = new NumberAxis();
            yAxis.enableGesturePanning(true);
            yAxis.enableGestureZooming(true);
            yAxis.setDoubleTapBehavior(Axis.DoubleTapBehavior.RESET_TO_DEFAULT_RANGE);
            // Humidity is a percentage, so the default axis spans 0 to 100. Gestures may move the
            // axis outside that range, and double tap restores it.
            yAxis.setDefaultRange(new NumberRange(0D, 100D));
            shinobiChart.setYAxis(yAxis);

            series.setDataAdapter(dataAdapter);
            shinobiChart.addSeries(series);
            series.setTitle(getString(R.string.humidity) + ", %");
            series.setCrosshairEnabled(true);
        }
        shinobiChart.redrawChart();
        shinobiChart.setOnTrackingInfoChangedForTooltipListener(this);
    }

    /**
     * Refills the adapter from LoadHistory.historyList; timestamps are read as UTC.
     */
    private void updateData() {
        SimpleDateFormat sdf = new SimpleDateFormat(Constants.TIME_FORMAT);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        // A null or empty history leaves the adapter with its earlier points instead of clearing
        // it.
        if (LoadHistory.historyList != null && !LoadHistory.historyList.isEmpty()) {
            dataAdapter.clear();
            for (WeatherData weatherData : LoadHistory.historyList) {
                try {
                    // An unparseable timestamp or a non-numeric value, such as an empty reading,
                    // throws. That reading is logged and skipped, and the rest still load.
                    dataAdapter.add(new DataPoint<>(sdf.parse(weatherData.getTimestamp()),
                            Double.valueOf(weatherData.getValue())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onTrackingInfoChanged(Tooltip tooltip, DataPoint<?, ?> dataPoint, DataPoint<?, ?> averageDataPoint,
                                      DataPoint<?, ?> interpolatedDataPoint) {
        // The interpolated point lies on the line between samples, so the tooltip follows the
        // finger smoothly.
        tooltip.setCenter(interpolatedDataPoint);
        // The text is the axis-formatted time, the value name, and the value with one decimal and
        // "%", for example 85.5 %.
        DateTimeAxis xAxis = (DateTimeAxis) tooltip.getTrackedSeries().getXAxis();
        ((DefaultTooltipView) tooltip.getView()).setText(xAxis.getFormattedString((Date) interpolatedDataPoint.getX())
                + "\n" + getString(R.string.humidity) + ":\n"
                + new DecimalFormat("0.0").format(interpolatedDataPoint.getY()) + " %");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is loaded before setUpChart, so the redraw at its end already shows the current
        // points.
        updateData();
        setUpChart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The dialog is a static field and may be null.
        if (LoadHistory.hpDialog != null) {
            LoadHistory.hpDialog.dismiss();
        }
    }
}
