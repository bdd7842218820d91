/*
 * Starts the record-only activity from the splash activity, using an intent whose extras bundle is
 * built from an empty array of pairs. It returns Unit and does not finish the splash activity
 * itself.
 */
package app.recorder.ui;

import android.content.Intent;

import cn.garlavik.go.recorder.RecordOnlyActivity;
import cn.garlavik.go.recorder.SplashActivity;

import java.util.Arrays;

import androidx.core.os.BundleKt;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StartRecordOnlyAction extends Lambda implements Function0 {
    public final SplashActivity splashActivity;

    public StartRecordOnlyAction(SplashActivity activity) {
        super(0);
        this.splashActivity = activity;
    }

    @Override
    public final Object invoke() {
        // The pair array has length 0, and copying it with length 0 gives another empty array. The
        // bundle therefore holds no entries, and putExtras adds nothing to the intent.
        Pair[] extras = new Pair[0];
        Intent intent = new Intent(this.splashActivity, RecordOnlyActivity.class);
        Pair[] elements = Arrays.copyOf(extras, 0);
        intent.putExtras(BundleKt.bundleOf(elements));
        // The splash activity is the context for both the intent and the launch.
        this.splashActivity.startActivity(intent);
        return Unit.INSTANCE;
    }
}
