/*
 * Handles a binding result for MainActivity. Code 0 with an AuthToken starts a coroutine that
 * binds the phone and the token id and updates two text views; codes 1 and 2 post a failure
 * message.
 */
package app.recorder.ui;

import android.os.Handler;
import android.widget.TextView;

import app.core.MainThreadPoster;
import app.ui.AuthToken;
import app.util.AppUtils;
import cn.garlavik.go.recorder.MainActivity;
import cn.garlavik.go.recorder.R;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

public final class BindResultHandler implements Function2 {
    /**
     * The phone and both text views are passed unchanged to bindLoginInfo on success.
     */
    public final MainActivity activity;
    public final String phone;
    public final TextView statusView;
    public final TextView messageView;

    public BindResultHandler(MainActivity mainActivity, String str, TextView textView, TextView textView2) {
        this.activity = mainActivity;
        this.phone = str;
        this.statusView = textView;
        this.messageView = textView2;
    }

    @Override
    public final Object invoke(Object code, Object obj) {
        int i = ((Number) code).intValue();
        // Any other code is ignored, as is code 0 whose payload is not an AuthToken or whose id is
        // null.
        if (i != 0) {
            if (i == 1 || i == 2) {
                Handler handler = MainThreadPoster.MAIN_HANDLER;
                // The bind_fail string goes through MainThreadPoster with the activity rather than
                // being shown here.
                MainThreadPoster.post(this.activity, R.string.bind_fail);
            }
        } else if (obj instanceof AuthToken) {
            String str = ((AuthToken) obj).id;
            if (str != null) {
                MainActivity mainActivity = this.activity;
                AppUtils.launchCoroutine(mainActivity, EmptyCoroutineContext.INSTANCE, (scope, continuation) -> LoginInfoBindJobKt.bindLoginInfo(this.phone, str, mainActivity, this.statusView, this.messageView, continuation));
            }
        }
        return Unit.INSTANCE;
    }
}
