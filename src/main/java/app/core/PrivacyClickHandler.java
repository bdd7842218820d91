/*
 * Click handler that opens the privacy policy page in WebViewActivity using the context given at
 * construction. The clicked view passed to invoke is not read.
 */
package app.core;

import android.content.Context;

import cn.garlavik.go.recorder.WebViewActivity;

import kotlin.Unit;

public final class PrivacyClickHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public final Context context;

    public PrivacyClickHandler(Context context) {
        super(1);
        this.context = context;
    }

    @Override
    public final Object invoke(Object obj) {
        int value = WebViewActivity.DEFAULT_VALUE;
        WebViewActivity.Launcher.start(this.context, "http://docs.example/privacy-recorder.html");
        return Unit.INSTANCE;
    }
}
