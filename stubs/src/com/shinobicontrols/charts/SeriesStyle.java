// Stand-in for the commercial chart renderer com.shinobicontrols.charts (no registry serves it):
// it draws nothing, keeps what the app hands it so a run can read it back, and calls back as the real one does.
package com.shinobicontrols.charts;

/** Styling is taken and not drawn by this stand-in. */
public class SeriesStyle {
    public enum FillStyle { NONE, FLAT, GRADIENT }
}
