// Stand-in for the commercial chart renderer com.shinobicontrols.charts (no registry serves it):
// it draws nothing, keeps what the app hands it so a run can read it back, and calls back as the real one does.
package com.shinobicontrols.charts;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class NumberAxis extends Axis<Double, Double> {
    private Double majorTickFrequency;

    public void setMajorTickFrequency(Double frequency) {
        majorTickFrequency = frequency;
    }

    @Override
    List<Double> majorTickValues() {
        List<Double> values = new ArrayList<>();
        Range<Double> range = getDefaultRange();
        if (range != null) {
            double step = majorTickFrequency != null ? majorTickFrequency : (range.getMaximum() - range.getMinimum()) / 5;
            for (double v = range.getMinimum(); step > 0 && v <= range.getMaximum(); v += step) values.add(v);
        }
        return values;
    }

    @Override
    public String getFormattedString(Double value) {
        return NumberFormat.getInstance().format(value);
    }
}
