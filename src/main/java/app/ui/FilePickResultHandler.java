package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import app.recorder.ui.BaseActivity;
import app.util.AppUtils;
import functions.Function3;
import internal.Lambda;
import kotlin.Unit;

/**
 * Handles the file picker result; the request code is ignored.
 */
public final class FilePickResultHandler extends Lambda implements Function3<Integer, Integer, Intent, Unit> {
    public final BaseActivity $activity;
    public final TextView $resultView;

    public FilePickResultHandler(BaseActivity baseActivity, TextView textView) {
        super(3);
        this.$activity = baseActivity;
        this.$resultView = textView;
    }

    public Unit invoke(Integer requestCode, Integer resultCode, Intent data) {
        // -1 is Activity.RESULT_OK
        if (resultCode == -1) {
            // Expects data to be non-null whenever the result is OK; a null Uri inside it is
            // skipped.
            Uri file = data.getData();
            if (file != null) {
                // Loads the picked file in a coroutine launched on the activity, which writes to
                // the result view.
                AppUtils.launchCoroutine(this.$activity, null, new PickedFileLoader(this.$activity, this.$resultView, file, null), 3);
            }
        }
        return Unit.INSTANCE;
    }
}
