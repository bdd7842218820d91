/*
 * Plays a sample of the coordinate speech style currently selected in a spinner, so the user hears
 * it before saving. If the shared TTS engine lists no engines, or its list is null, the user is
 * offered a download through a confirm dialog instead. Otherwise the code builds the same kinds of
 * coordinate text that TtsSpeaker.speakMove builds, for a fixed point, and speaks it after the
 * word for white.
 */
package app.ui;

import android.widget.Spinner;

import java.util.Collection;

import app.core.ActivityBinder;
import app.core.AndroidUtilsKt;
import app.recorder.ui.BaseActivity;
import cn.garlavik.go.recorder.MainActivity;
import cn.garlavik.go.recorder.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class AuditionClickAction extends Lambda implements Function1 {
    public final BaseActivity $activity;
    public final Spinner $spinner;

    public AuditionClickAction(Spinner spinner, MainActivity mainActivity) {
        super(1);
        this.$spinner = spinner;
        this.$activity = mainActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        // Reading engines goes through the lazily created shared TtsEngine, so the first click may
        // be what creates it.
        Collection list = TtsSpeaker.getTts().engines;
        if (list == null || list.isEmpty()) {
            BaseActivity baseActivity = this.$activity;
            baseActivity.showConfirmDialogRes(R.string.avaliable_tts_engines_empty, R.string.download_tts, new TtsSettingsClickListener(baseActivity, 1));
        } else {
            String string = AndroidUtilsKt.getString(R.string.white);
            String text;
            // The three cases describe the same point. Position 0 takes charAt(3) of a letter
            // string that skips I, which is 'D', plus 17, giving "D,17". That is what speakMove
            // produces for column index 3 and row index 2 on a 19-line board. Position 1 and any
            // other position give column 4 and row 3, and position 2 puts 4 and 3 into the "of"
            // template.
            switch (this.$spinner.getSelectedItemPosition()) {
                case 0:
                    text = "ABCDEFGHJKLMNOPQRSTUVWXYZ".charAt(3) + "," + (17);
                    break;
                case 1:
                default:
                    text = (ActivityBinder.isChinese() ? AndroidUtilsKt.getFormattedString(R.string.col, ActivityBinder.formatNumber(4)) : AndroidUtilsKt.getFormattedString(R.string.col, String.valueOf(4))) + "," + (ActivityBinder.isChinese() ? AndroidUtilsKt.getFormattedString(R.string.row, ActivityBinder.formatNumber(3)) : AndroidUtilsKt.getFormattedString(R.string.row, String.valueOf(3)));
                    break;

                case 2:
                    text = ActivityBinder.isChinese() ? AndroidUtilsKt.getFormattedString(R.string.of, ActivityBinder.formatNumber(4), ActivityBinder.formatNumber(3)) : AndroidUtilsKt.getFormattedString(R.string.of, String.valueOf(4), String.valueOf(3));
                    break;
            }
            // The text is joined with ":" in the same way that speakMove joins a colour and a
            // coordinate.
            TtsSpeaker.speak(string + ":" + text);
        }
        return Unit.INSTANCE;
    }
}
