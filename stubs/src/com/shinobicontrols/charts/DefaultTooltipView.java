// Stand-in for the commercial chart renderer com.shinobicontrols.charts (no registry serves it):
// it draws nothing, keeps what the app hands it so a run can read it back, and calls back as the real one does.
package com.shinobicontrols.charts;

import android.content.Context;
import android.widget.TextView;

public class DefaultTooltipView extends TextView {
    public DefaultTooltipView(Context context) {
        super(context);
    }
}
