// Stand-in for the commercial chart renderer com.shinobicontrols.charts (no registry serves it):
// it draws nothing, keeps what the app hands it so a run can read it back, and calls back as the real one does.
package com.shinobicontrols.charts;

public class TickMark {
    public enum ClippingMode { TICKS_AND_LABELS_PERSIST, NEITHER_PERSIST }

    private final Object value;
    private final boolean major;
    private String labelText;

    TickMark(Object value, boolean major, String labelText) {
        this.value = value;
        this.major = major;
        this.labelText = labelText;
    }

    public Object getValue() {
        return value;
    }

    public boolean isMajor() {
        return major;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    public String getLabelText() {
        return labelText;
    }
}
