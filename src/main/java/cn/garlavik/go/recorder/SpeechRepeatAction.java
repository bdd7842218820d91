/*
 * Speaks an analysis move again when the KEY_SPEECH_REPEAT preference is on, which is off by
 * default. It passes the move, its index and the text held in a shared reference, with a no-op
 * completion.
 */
package cn.garlavik.go.recorder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import app.analysis.AnalysisMove;
import app.core.PreferenceUtil;
import app.ui.NoOpAction;
import app.ui.TtsSpeaker;

public final class SpeechRepeatAction extends Lambda implements Function0 {
    public final int index;
    public final AnalysisMove move;
    /**
     * Read only at invoke time, so text stored in the reference after construction is the text
     * spoken.
     */
    public final Ref.ObjectRef<String> text;

    public SpeechRepeatAction(AnalysisMove move, int index, Ref.ObjectRef<String> text) {
        super(0);
        this.move = move;
        this.index = index;
        this.text = text;
    }

    @Override
    public final Object invoke() {
        if (PreferenceUtil.getBoolean("KEY_SPEECH_REPEAT", false)) {
            TtsSpeaker.speakMove(this.move, this.index, this.text.element, NoOpAction.INSTANCE);
        }
        return Unit.INSTANCE;
    }
}
