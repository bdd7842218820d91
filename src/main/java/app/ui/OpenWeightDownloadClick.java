/*
 * Opens the weight download screen when an image is tapped, as a one-argument Kotlin function that
 * takes the tapped ImageView. Each call builds a WeightPathResultHandler bound to weightPathView
 * and picks a random request code. It then hands the intent, the code and the handler to
 * AndroidHelper.startForResult, using the stored activity.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garlavik.go.recorder.DownloadWeightActivity;
import cn.garlavik.go.recorder.MainActivity;

import app.recorder.ui.BaseActivity;
import common.AndroidHelper;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntProgression;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import java.util.Collections;
import java.util.List;

public final class OpenWeightDownloadClick extends Lambda implements Function1 {

    public final TextView weightPathView;

    public final BaseActivity activity;

    @Override
    public final Object invoke(Object o) {
        ImageView it = (ImageView) o;
        WeightPathResultHandler handler = new WeightPathResultHandler(weightPathView);
        // Random request code between 1 and 9999
        List requestCodes = CollectionsKt.toMutableList(new IntProgression(1, 9999, 1));
        // Shuffling the full list of 9999 values and taking the first gives every code from 1 to
        // 9999 the same chance, and a new code is drawn on each tap.
        Collections.shuffle(requestCodes);
        int requestCode = ((Number) CollectionsKt.first(requestCodes)).intValue();
        // The Bundle is empty, so putExtras adds nothing to the intent.
        Bundle options = new Bundle();
        Intent intent = new Intent(activity, DownloadWeightActivity.class).putExtras(options);
        Intrinsics.checkNotNullExpressionValue(intent, "putExtras(...)");
        AndroidHelper.startForResult(activity, intent, requestCode, handler);
        return Unit.INSTANCE;
    }

    public OpenWeightDownloadClick(MainActivity activity, TextView weightPathView) {
        // Arity 1 matches invoke, which takes the tapped view as its only argument.
        super(1);
        this.activity = activity;
        this.weightPathView = weightPathView;
    }
}
