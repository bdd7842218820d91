/*
 * Handles an activity result given as request code, result code and intent. On success it shows
 * the returned weight path in the bound TextView, and the request code is never checked.
 */
package app.ui;

import android.content.Intent;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function3;
import kotlin.Unit;

public final class WeightPathResultHandler extends Lambda implements Function3 {

    public final TextView pathView;

    @Override
    public final Object invoke(Object requestCode, Object resultCode, Object data) {
        ((Number) requestCode).intValue();
        int param = ((Number) resultCode).intValue();
        Intent result = (Intent) data;
        Intrinsics.checkNotNullParameter(result, "data");
        // -1 is Activity.RESULT_OK; a cancelled or failed result leaves the displayed path
        // unchanged.
        if (param == -1) {
            final String weightPath = result.getStringExtra("KEY_WEIGHT_PATH");
            pathView.setText(weightPath);
        }
        return Unit.INSTANCE;
    }

    public WeightPathResultHandler(TextView pathView) {
        super(3);
        this.pathView = pathView;
    }
}
