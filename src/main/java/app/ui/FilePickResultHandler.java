/*
 * Result callback for the file picker: on a successful result carrying a non-null Uri, it starts a
 * coroutine on the activity that hands the Uri and result view to pickedFileLoader.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import app.recorder.ui.BaseActivity;
import app.util.AppUtils;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;

public final class FilePickResultHandler extends Lambda<Unit> implements Function3<Integer, Integer, Intent, Unit> {
    public final BaseActivity $activity;
    public final TextView $resultView;

    public FilePickResultHandler(BaseActivity baseActivity, TextView textView) {
        super(3);
        this.$activity = baseActivity;
        this.$resultView = textView;
    }

    /**
     * requestCode is not read here.
     */
    public Unit invoke(Integer requestCode, Integer resultCode, Intent data) {
        // -1 is Activity.RESULT_OK
        if (resultCode == -1) {
            Uri file = data.getData();
            // Without a Uri nothing is launched and the result is dropped.
            if (file != null) {
                // EmptyCoroutineContext adds no elements of its own, so the coroutine runs with
                // whatever launchCoroutine supplies.
                AppUtils.launchCoroutine(this.$activity, EmptyCoroutineContext.INSTANCE, (scope, continuation) -> PickedFileLoaderKt.pickedFileLoader(this.$activity, file, this.$resultView, continuation));
            }
        }
        return Unit.INSTANCE;
    }
}
