/*
 * Dialog confirm handler with two actions chosen by action. With 0 it applies the engine config in
 * target to the MainActivity in kind. With any other value, target is an AuthHelper and kind a
 * trade number for automatic activation. The button index is ignored.
 */
package app.recorder.ui;

import android.content.DialogInterface;

import app.ui.AuthHelper;
import cn.garlavik.go.recorder.MainActivity;
import cn.garlavik.lib.go.engine.IEngineConfig;

import kotlin.jvm.internal.Intrinsics;

/**
 * 确认按钮点击监听器
 */
public final class ConfirmClickListener2 implements DialogInterface.OnClickListener {
    public final Object target;
    public final Object kind;
    public final int action;

    /**
     * Arguments arrive as target, action, kind, and their runtime types must match the casts of
     * the chosen action, or onClick throws ClassCastException.
     */
    public ConfirmClickListener2(Object target, int action, Object kind) {
        this.action = action;
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                EngineConfigSetup.applyEngineConfig((MainActivity) kind, (IEngineConfig) target);
                break;
            default:
                AuthHelper helper = (AuthHelper) target;
                String tradeNo = (String) kind;
                Intrinsics.checkNotNullParameter(helper, "this$0");
                Intrinsics.checkNotNullParameter(tradeNo, "$tradeNo");
                helper.doAutoActivate(false, tradeNo, "");
                break;
        }
    }
}
