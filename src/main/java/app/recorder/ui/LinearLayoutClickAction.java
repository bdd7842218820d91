/*
 * Click handler that starts a coroutine on the activity and runs InitViewCoroutine for it.
 */
package app.recorder.ui;

import app.recorder.ui.BaseActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import app.util.AppUtils;
import cn.garlavik.go.recorder.MainActivity;
import kotlin.coroutines.EmptyCoroutineContext;

public final class LinearLayoutClickAction extends Lambda implements Function1 {

    public final BaseActivity activity;

    public LinearLayoutClickAction(BaseActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        // The activity serves as the coroutine scope, with an empty extra context. It must be a
        // MainActivity, because the coroutine body casts it.
        BaseActivity activity = this.activity;
        // 3 表示协程上下文和启动方式都取默认值
        AppUtils.launchCoroutine(activity, EmptyCoroutineContext.INSTANCE, (scope, continuation) -> new InitViewCoroutine((MainActivity) activity).invoke(continuation));
        return Unit.INSTANCE;
    }
}
