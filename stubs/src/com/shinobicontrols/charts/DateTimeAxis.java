// Stand-in for the commercial chart renderer com.shinobicontrols.charts (no registry serves it):
// it draws nothing, keeps what the app hands it so a run can read it back, and calls back as the real one does.
package com.shinobicontrols.charts;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateTimeAxis extends Axis<Date, Long> {
    @Override
    List<Date> majorTickValues() {
        // The app relabels no date ticks
        return new ArrayList<>();
    }

    @Override
    public String getFormattedString(Date value) {
        return new SimpleDateFormat("EEE HH:mm", Locale.getDefault()).format(value);
    }
}
