/*
 * Click handler that logs a change_turn analytics event, places a stone at (-1, -1) on the game
 * controller reached through the status controller's connector state, then refreshes the turn
 * text.
 */
package app.ui;

import android.widget.TextView;

import app.analytics.AnalyticsEvent;
import app.game.GameController;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import app.go.Point;

public final class ChangeTurnClick extends Lambda<Unit> implements Function1<TextView, Unit> {
    public final BoardStatusController this$0;

    public ChangeTurnClick(BoardStatusController $receiver) {
        super(1);
        this.this$0 = $receiver;
    }

    public Unit invoke(TextView arg) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.eventId = "3019";
        event.addParam("btn", "change_turn");
        event.send();
        GameController gameController = this.this$0.connector.state.overlay.gameController;
        // True only when colorToPlay() returns 1; the flag goes to placeStone together with the
        // move.
        boolean turn = gameController.board.colorToPlay() == 1;
        // A move at (-1, -1) passes the turn to the other side
        gameController.placeStone(new Point(-1, -1), turn);
        // Runs after placeStone so the label reflects the board after the move.
        this.this$0.updateTurnText();
        return Unit.INSTANCE;
    }
}
