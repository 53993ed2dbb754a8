// Stand-in for the commercial chart renderer com.shinobicontrols.charts (no registry serves it):
// it draws nothing, keeps what the app hands it so a run can read it back, and calls back as the real one does.
package com.shinobicontrols.charts;

import java.util.ArrayList;
import java.util.List;

public abstract class Axis<T extends Comparable<T>, U> {
    public enum DoubleTapBehavior { RESET_TO_DEFAULT_RANGE, NONE }

    public enum Position { NORMAL, REVERSE }

    private final AxisStyle style = new AxisStyle();
    private Range<T> defaultRange;
    private final List<TickMark> tickMarks = new ArrayList<>();

    public void enableGesturePanning(boolean enable) {
    }

    public void enableGestureZooming(boolean enable) {
    }

    public void enableMomentumPanning(boolean enable) {
    }

    public void enableMomentumZooming(boolean enable) {
    }

    public void setDoubleTapBehavior(DoubleTapBehavior behavior) {
    }

    public void setTickMarkClippingModeHigh(TickMark.ClippingMode mode) {
    }

    public void setExpectedLongestLabel(String label) {
    }

    public AxisStyle getStyle() {
        return style;
    }

    public void setDefaultRange(Range<T> range) {
        defaultRange = range;
    }

    public Range<T> getDefaultRange() {
        return defaultRange;
    }

    public void setPosition(Position position) {
    }

    /** The tick marks of the last drawing, with the labels the listener gave them. */
    public List<TickMark> getTickMarks() {
        return tickMarks;
    }

    List<TickMark> layOutTickMarks() {
        tickMarks.clear();
        for (T value : majorTickValues()) {
            tickMarks.add(new TickMark(value, true, getFormattedString(value)));
        }
        return tickMarks;
    }

    abstract List<T> majorTickValues();

    public abstract String getFormattedString(T value);
}
