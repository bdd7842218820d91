/*
 * Click handler for the board toggle button. It sends analytics event 3019 with btn=toggle_board,
 * then hides the owner's board if the board group is VISIBLE and shows it otherwise, so INVISIBLE
 * and GONE both count as hidden. It throws if boardGroup is not yet initialised.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;

import app.analytics.AnalyticsEvent;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ToggleBoardClick extends Lambda implements Function1 {
    public final BoardStatusController owner;

    public ToggleBoardClick(BoardStatusController appController) {
        super(1);
        this.owner = appController;
    }

    @Override
    public final Object invoke(Object obj) {
        Intrinsics.checkNotNullParameter((ImageView) obj, "it");
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        // The play-colour toggle uses the same event id 3019; only the btn parameter tells the two
        // apart.
        analyticsEvent.eventId = "3019";
        analyticsEvent.addParam("btn", "toggle_board");
        analyticsEvent.send();
        BoardStatusController appController = this.owner;
        View boardGroup = appController.boardGroup;
        if (boardGroup == null) {
            Intrinsics.throwUninitializedPropertyAccessException("boardGroup");
            throw null;
        } else if (boardGroup.getVisibility() == View.VISIBLE) {
            appController.hideBoard();
        } else {
            appController.showBoard();
        }
        return Unit.INSTANCE;
    }
}
