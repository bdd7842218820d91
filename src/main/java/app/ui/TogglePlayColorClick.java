/*
 * Click handler that switches the stored colour the user plays between 1 and -1 under
 * KEY_YOU_PLAY_COLOR, and relabels the owner's toggle button to match. Each click first sends
 * analytics event 3019 with btn=toggle_play_color.
 */
package app.ui;

import android.widget.TextView;

import app.core.PreferenceUtil;
import app.analytics.AnalyticsEvent;
import app.storage.AppStorage;
import cn.garlavik.go.recorder.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TogglePlayColorClick extends Lambda implements Function1 {
    public final BoardStatusController owner;

    public TogglePlayColorClick(BoardStatusController appController) {
        super(1);
        this.owner = appController;
    }

    @Override
    public final Object invoke(Object obj) {
        Intrinsics.checkNotNullParameter((TextView) obj, "it");
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.eventId = "3019";
        analyticsEvent.addParam("btn", "toggle_play_color");
        analyticsEvent.send();
        // Only -1 switches to 1 with the black label; any other value that getYouPlayColor
        // returns, 1 included, switches to -1 with the white label.
        if (AppStorage.getYouPlayColor() == -1) {
            PreferenceUtil.putInt(1, "KEY_YOU_PLAY_COLOR");
            TextView togglePlayColorBtn = this.owner.togglePlayColorBtn;
            if (togglePlayColorBtn != null) {
                // The preference is written before the label, so if the button is uninitialised
                // the new colour is already saved when the exception is thrown.
                togglePlayColorBtn.setText(R.string.you_black);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("togglePlayColorBtn");
                throw null;
            }
        } else {
            PreferenceUtil.putInt(-1, "KEY_YOU_PLAY_COLOR");
            TextView togglePlayColorBtn2 = this.owner.togglePlayColorBtn;
            if (togglePlayColorBtn2 != null) {
                togglePlayColorBtn2.setText(R.string.you_white);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("togglePlayColorBtn");
                throw null;
            }
        }
        return Unit.INSTANCE;
    }
}
