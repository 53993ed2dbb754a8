// Stand-in for the commercial chart renderer com.shinobicontrols.charts (no registry serves it):
// it draws nothing, keeps what the app hands it so a run can read it back, and calls back as the real one does.
package com.shinobicontrols.charts;

@SuppressWarnings("rawtypes")
public abstract class Series<T extends SeriesStyle> {
    private final T style;
    private SimpleDataAdapter dataAdapter;
    private String title;

    Series(T style) {
        this.style = style;
    }

    public void setDataAdapter(SimpleDataAdapter dataAdapter) {
        this.dataAdapter = dataAdapter;
    }

    /** The points the series shows. */
    public SimpleDataAdapter getDataAdapter() {
        return dataAdapter;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setCrosshairEnabled(boolean enabled) {
    }

    public T getStyle() {
        return style;
    }
}
