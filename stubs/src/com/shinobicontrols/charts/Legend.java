// Stand-in for the commercial chart renderer com.shinobicontrols.charts (no registry serves it):
// it draws nothing, keeps what the app hands it so a run can read it back, and calls back as the real one does.
package com.shinobicontrols.charts;

public class Legend {
    public enum Placement { INSIDE_PLOT_AREA, OUTSIDE_PLOT_AREA }

    public enum Position { TOP_LEFT, BOTTOM_CENTER }

    public enum SymbolAlignment { LEFT, RIGHT }

    private final LegendStyle style = new LegendStyle();

    public void setVisibility(int visibility) {
    }

    public void setPlacement(Placement placement) {
    }

    public void setPosition(Position position) {
    }

    public LegendStyle getStyle() {
        return style;
    }
}
