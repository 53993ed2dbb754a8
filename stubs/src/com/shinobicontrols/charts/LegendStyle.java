// Stand-in for the commercial chart renderer com.shinobicontrols.charts (no registry serves it):
// it draws nothing, keeps what the app hands it so a run can read it back, and calls back as the real one does.
package com.shinobicontrols.charts;

/** Styling is taken and not drawn by this stand-in. */
public class LegendStyle {
    public void setBackgroundColor(int color) {
    }

    public void setBorderColor(int color) {
    }

    public void setBorderWidth(float width) {
    }

    public void setCornerRadius(float radius) {
    }

    public void setTextSize(float size) {
    }

    public void setPadding(float padding) {
    }

    public void setSymbolsShown(boolean shown) {
    }

    public void setSymbolAlignment(Legend.SymbolAlignment alignment) {
    }

    public void setSymbolLabelGap(float gap) {
    }

    public void setSymbolWidth(float width) {
    }

    public void setSymbolCornerRadius(float radius) {
    }
}
