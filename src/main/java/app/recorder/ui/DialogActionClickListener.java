/*
 * One dialog listener serving four actions chosen by kind, with target holding what the action
 * needs. Kind 0 deletes a weight file, 1 lets a WebView continue past an SSL error, 2 finishes an
 * activity, and any other kind shows the AuthHelper welcome dialog on the positive button. As a
 * dismiss listener it replays a click.
 */
package app.recorder.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

import app.ui.AuthHelper;
import cn.garlavik.aq.go.recorder.manager.EngineWeight;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

/**
 * 对话框动作点击监听器，根据不同类型执行不同的动作
 */
public final class DialogActionClickListener implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;

    public DialogActionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                EngineWeight weight = (EngineWeight) target;
                Intrinsics.checkNotNullParameter(weight, "$weight");
                new File(weight.getFilePath()).delete();
                break;
            case 1:
                SslErrorHandler handler = (SslErrorHandler) target;
                Intrinsics.checkNotNullParameter(handler, "$sslErrorHandler");
                // Continues loading despite the SSL error reported to this handler.
                handler.proceed();
                break;
            case 2:
                Activity activity = (BaseActivity) target;
                Intrinsics.checkNotNullParameter(activity, "$activity");
                activity.finish();
                break;
            default:
                AuthHelper helper = (AuthHelper) target;
                Intrinsics.checkNotNullParameter(helper, "this$0");
                // -1 is DialogInterface.BUTTON_POSITIVE, so only the positive button shows the
                // welcome dialog.
                if (which == -1) {
                    helper.showWelcomeDialog();
                }
                break;
        }
    }

    /** As a dismiss listener (the forced-update dialog, kind 2) it acts as for a click. */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Because 0 is passed, kinds 0 to 2 also run their action on dismiss, while the default
        // kind does nothing since 0 is not -1.
        onClick(dialog, 0);
    }
}
