/*
 * Kotlin no-argument callback that launches a coroutine on the main activity running
 * EngineConfigSetup.run. It returns Unit at once, without waiting for the setup to finish.
 */
package app.recorder.ui;

import app.util.AppUtils;
import cn.garlavik.go.recorder.MainActivity;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * 启动引擎配置设置的动作
 */
public final class StartEngineAction extends Lambda implements Function0 {
    public final MainActivity mainActivity;

    public StartEngineAction(MainActivity mainActivity) {
        super(0);
        this.mainActivity = mainActivity;
    }

    @Override
    public final Object invoke() {
        MainActivity activity = mainActivity;
        // The coroutine is tied to the activity passed to AppUtils.launchCoroutine, with an empty
        // context.
        AppUtils.launchCoroutine(activity, EmptyCoroutineContext.INSTANCE, (scope, continuation) -> new EngineConfigSetup(activity).run(continuation));
        return Unit.INSTANCE;
    }
}
