// Stand-in for the commercial chart renderer com.shinobicontrols.charts (no registry serves it):
// it draws nothing, keeps what the app hands it so a run can read it back, and calls back as the real one does.
package com.shinobicontrols.charts;

public class DataPoint<Tx, Ty> {
    private final Tx x;
    private final Ty y;

    public DataPoint(Tx x, Ty y) {
        this.x = x;
        this.y = y;
    }

    public Tx getX() {
        return x;
    }

    public Ty getY() {
        return y;
    }
}
