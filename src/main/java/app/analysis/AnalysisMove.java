package app.analysis;

/**
 * One candidate move of the engine's analysis: the colour to play (1 black, -1 white) and the
 * GTP vertex ("D4", "pass").
 */
public class AnalysisMove {
    public int color;
    public String coordinate;
}
