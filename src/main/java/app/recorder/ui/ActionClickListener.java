/*
 * Dispatches one view click by an integer kind: it finishes the splash screen, opens the home page
 * in a web view, or passes the click to a ClickTarget. Each branch casts the target, so the
 * target's type has to match its kind.
 */
package app.recorder.ui;

import android.app.Activity;
import android.view.View;

import action.ClickTarget;
import cn.garlavik.go.recorder.SplashActivity;
import cn.garlavik.go.recorder.WebViewActivity;
import app.core.ActivityBinder;

public final class ActionClickListener implements View.OnClickListener {
    // 0：关闭启动页，1：打开主页，其他：交给目标对象处理
    public final int kind;
    public final Object target;

    public ActionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0: {
                // A kind-0 target that is not a SplashActivity throws ClassCastException here,
                // before finish runs.
                Activity activity = (SplashActivity) target;
                activity.finish();
                return;
            }
            case 1: {
                // Kind 1 needs a BaseActivity, which is also the context the page opens from.
                BaseActivity activity = (BaseActivity) target;
                // 根据界面语言打开中文或英文主页
                WebViewActivity.Launcher.start(activity,
                        ActivityBinder.isChinese() ? "http://www.recorder.example/"
                                : "http://www.recorder.example/index_en.html");
                return;
            }
            // Every kind other than 0 and 1, for example 2 or -1, ends here and needs a
            // ClickTarget.
            default: {
                ((ClickTarget) target).performAction();
                return;
            }
        }
    }
}
