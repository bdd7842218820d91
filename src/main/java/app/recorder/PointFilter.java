/*
 * One boolean check on a list of points, a size and an analysis move, given two callbacks.
 */
package app.recorder;

import java.util.ArrayList;

import app.analysis.AnalysisMove;
import cn.garlavik.go.recorder.CoordsLogCallback;
import cn.garlavik.go.recorder.IgnoreCoordsCallback;

public interface PointFilter {
    boolean accept(ArrayList points, int size, AnalysisMove analysisMove, CoordsLogCallback coordsLogCallback, IgnoreCoordsCallback ignoreCoordsCallback);
}
