/*
 * Kotlin no-argument callback that opens PlayWithAIActivity from the splash activity and returns
 * Unit, for callers that take such a callback.
 */
package app.recorder.ui;

import android.content.Context;
import android.content.Intent;

import androidx.core.os.BundleKt;

import cn.garlavik.go.recorder.PlayWithAIActivity;
import cn.garlavik.go.recorder.SplashActivity;

import java.util.Arrays;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

/**
 * 启动AI对弈的动作
 */
public final class LaunchPlayWithAIAction extends Lambda implements Function0 {
    public final SplashActivity activity;

    public LaunchPlayWithAIAction(SplashActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        Pair[] pairs = new Pair[0];
        Context context = activity;
        Intent intent = new Intent(context, PlayWithAIActivity.class);
        // Zero pairs produce an empty extras bundle, so the new activity receives no arguments.
        intent.putExtras(BundleKt.bundleOf(Arrays.copyOf(pairs, 0)));
        context.startActivity(intent);
        return Unit.INSTANCE;
    }
}
