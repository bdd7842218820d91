/*
 * Click handler that toggles recognition on the status controller: while the connector state is
 * running it stops recognition, otherwise it starts it.
 */
package app.ui;

import android.widget.TextView;

import app.analytics.AnalyticsEvent;
import app.recorder.ui.SharedFlowHolder;
import cn.garlavik.go.recorder.R;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class ToggleRecogniseClick extends Lambda<Unit> implements Function1<TextView, Unit> {
    public final BoardStatusController this$0;

    public ToggleRecogniseClick(BoardStatusController $receiver) {
        super(1);
        this.this$0 = $receiver;
    }

    public Unit invoke(TextView arg) {
        if (this.this$0.connector.state.running) {
            this.this$0.stopRecognise();
        } else {
            // Only the start path logs the analytics event; it then marks the button selected with
            // the detecting text, enables the connector and sets the shared counter to 1.
            BoardStatusController controller = this.this$0;
            AnalyticsEvent event = new AnalyticsEvent();
            event.eventId = "3019";
            event.addParam("btn", "toggle_recognise");
            event.send();
            controller.recogniseButton.setText(controller.$application.getString(R.string.recognise_detecting));
            controller.recogniseButton.setSelected(true);
            controller.connector.setEnabled(true);
            SharedFlowHolder.counter.setValue(1);
        }
        return Unit.INSTANCE;
    }
}
