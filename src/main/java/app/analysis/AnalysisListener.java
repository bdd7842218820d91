package app.analysis;

import java.util.ArrayList;

import app.go.Point;
import app.go.Stone;

/**
 * The AnalysisThread's two sides under one name. Its listeners hear how the engine start went
 * (onEngineReady, onEngineFailed, onEngineSuspend); the thread itself takes the board changes it
 * must pass to the engine (resetState, setColor, play, setMarkedPoints). Each implementer overrides
 * the side it is on.
 */
public interface AnalysisListener {
    default void onEngineReady() {
    }

    default void onEngineFailed() {
    }

    /** The engine stopped answering the analysis it was asked for. */
    default void onEngineSuspend() {
    }

    /** The board was cleared. */
    default void resetState() {
    }

    /** The colour to move next, which the analysis is for. */
    default void setColor(byte color) {
    }

    default void play(Point point, boolean black) {
    }

    /** The board now holds these stones (a whole position replayed). */
    default void setMarkedPoints(ArrayList<Stone> stones) {
    }
}
