/*
 * When invoked, builds a StartEngineAction for the held third-party screen and runs it at once on
 * the calling thread, then returns Unit; there is no delay or thread hop here.
 */
package cn.garlavik.go.recorder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.recorder.ui.StartEngineAction;

public final class PlayOnThirdPartyDelayedAction extends Lambda implements Function0 {
    public final PlayOnThirdPartyActivity activity;

    public PlayOnThirdPartyDelayedAction(PlayOnThirdPartyActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        new StartEngineAction(this.activity).invoke();
        return Unit.INSTANCE;
    }
}
