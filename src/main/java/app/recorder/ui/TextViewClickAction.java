/*
 * Click handler that calls onEngineStopped when the native Il() check returns 0, and does nothing
 * for any other result.
 */
package app.recorder.ui;

import app.recorder.ui.BaseActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import cn.garlavik.go.recorder.MainActivity;
import security.AppGlobals;

public final class TextViewClickAction extends Lambda implements Function1 {

    public final BaseActivity activity;

    public TextViewClickAction(BaseActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        // The activity must be a MainActivity whenever this returns 0, or the cast throws.
        if (AppGlobals.nativeCrypto().Il() == 0) {
            ((MainActivity) activity).onEngineStopped();
        }
        return Unit.INSTANCE;
    }
}
