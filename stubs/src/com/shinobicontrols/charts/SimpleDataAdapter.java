// Stand-in for the commercial chart renderer com.shinobicontrols.charts (no registry serves it):
// it draws nothing, keeps what the app hands it so a run can read it back, and calls back as the real one does.
package com.shinobicontrols.charts;

import java.util.ArrayList;

/** The points of a series, in the order added. */
public class SimpleDataAdapter<Tx, Ty> extends ArrayList<DataPoint<Tx, Ty>> {
}
