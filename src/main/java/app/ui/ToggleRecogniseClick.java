package app.ui;

import android.widget.TextView;

import analytics.AnalyticsEvent;
import app.recorder.ui.SharedFlowHolder;
import cn.garlavik.go.recorder.R;
import functions.Function1;
import internal.Lambda;
import kotlin.Unit;

/**
 * A running recogniser is stopped; otherwise the button shows the detecting state and recognition
 * starts.
 */
public final class ToggleRecogniseClick extends Lambda implements Function1<TextView, Unit> {
    public final BoardStatusController this$0;

    public ToggleRecogniseClick(BoardStatusController $receiver) {
        super(1);
        this.this$0 = $receiver;
    }

    public Unit invoke(TextView arg) {
        if (this.this$0.recorder.recogniser.running) {
            this.this$0.stopRecognise();
        } else {
            BoardStatusController controller = this.this$0;
            // Only starting is logged as an analytics event; stopping sends none.
            AnalyticsEvent event = new AnalyticsEvent();
            event.eventId = "3019";
            event.addParam("btn", "toggle_recognise");
            event.send();
            controller.toggleRecogniseBtn.setText(controller.activity.getString(R.string.recognise_detecting));
            controller.toggleRecogniseBtn.setSelected(true);
            controller.recorder.setRecognising(true);
            // Shared state 1 is published only after the recorder is flagged as recognising.
            SharedFlowHolder.state.setValue(1);
        }
        return Unit.INSTANCE;
    }
}
