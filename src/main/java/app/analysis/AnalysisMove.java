package app.analysis;

import java.io.Serializable;

/**
 * One candidate move of an engine's analysis (a kata-analyze "info" entry): the GTP vertex, the
 * colour that plays it (1 black, -1 white), visits, winrate, prior, lcb, score lead and the
 * principal variation.
 */
public final class AnalysisMove implements Serializable {
    public int color;
    public String coordinate;
    public int playouts;
    public float value;
    public float policy;
    public float lcb;
    public int order;
    public float lead;
    public float complexity;
    public float utility;
    public String[] variations;

    @Override
    public final String toString() {
        return "AnalysisMove{" + color + " " + coordinate + ", visits=" + playouts + ", winrate=" + value
                + ", prior=" + policy + ", lead=" + lead + ", order=" + order + '}';
    }

    /** The engine family the values came from: 1 with "areas" (Leela Zero style), 2 with KataGo's score keys. */
    public int engine;
    /** The raw "info ..." dump this candidate was read from. */
    public String info;
}
