/*
 * Relays analysis engine events to a GameController: a start calls its onStart, a clear calls its
 * onStop, and stop and idle events are ignored. On each update the engine's queue is copied, and
 * when the copy has entries, the first entry's value and lead are stored as SGF properties along
 * with the engine state name. The whole copied list then goes to onAnalysisUpdate.
 */
package app.recorder;

import java.util.ArrayList;

import app.analysis.AnalysisMove;
import app.analysis.AnalysisState;
import app.analysis.AnalysisStateListener;
import app.sgf.SgfNode;
import app.sgf.SgfPropertyHolder;
import kotlin.jvm.functions.Function1;

public final class ReportSink implements AnalysisStateListener {
    public final GameController owner;

    public ReportSink(GameController owner) {
        this.owner = owner;
    }

    @Override
    public void onAnalysisStarted() {
        this.owner.onStart.invoke();
    }

    @Override
    public void onAnalysisStopped() {
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onUpdated() {
        GameController controller = this.owner;
        AnalysisState analysisState = controller.engine.state;

        // The copy gives the callback its own list, separate from the engine's queue; an empty
        // queue writes nothing and skips the callback.
        ArrayList<AnalysisMove> suggestions = new ArrayList<>(analysisState.queue);
        if (!suggestions.isEmpty()) {
            AnalysisMove firstSuggestion = suggestions.get(0);

            app.game.GameController record = controller.gameController;
            SgfPropertyHolder propertyHolder = record.game;

            // Without an owner the values go to the game itself, otherwise to the current node
            if (record.currentNode.getParent() == null) {
                String appQuality = controller.engine.state.name;
                propertyHolder.properties.put("AQ", appQuality);
                // V holds 1 - value and L the negated lead, so value 0.25 and lead 3.5 store
                // "0.75" and "-3.5"; AQ goes straight into the property map, while V and L go
                // through addProperty.
                propertyHolder.addProperty("V", String.valueOf(1 - firstSuggestion.value));
                propertyHolder.addProperty("L", String.valueOf(-firstSuggestion.lead));
            } else {
                String appQuality = controller.engine.state.name;
                SgfNode node = record.currentNode;
                node.properties.put("AQ", appQuality);
                node.addProperty("V", String.valueOf(1 - firstSuggestion.value));
                node.addProperty("L", String.valueOf(-firstSuggestion.lead));
            }

            ((Function1) controller.onAnalysisUpdate).invoke(suggestions);
        }
    }

    @Override
    public void onCleared() {
        this.owner.onStop.invoke();
    }
}
