/*
 * Handles taps on an SGF row's delete icon by asking the hosting BaseActivity to show a
 * confirmation naming the file. The OK action is a mode-2 ConfirmDialogListener, which deletes the
 * file only on the positive button.
 */
package app.recorder.ui;

import android.content.Context;
import android.widget.ImageView;

import cn.garlavik.go.recorder.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.io.File;

public final class DeleteFileClickListener extends Lambda implements Function1 {
    public final SgfListFragment fragment;
    public final File file;

    public DeleteFileClickListener(SgfListFragment sgfListFragment, File file) {
        // Arity 1 matches Function1; the argument is the tapped ImageView, which is not otherwise
        // used.
        super(1);
        this.fragment = sgfListFragment;
        this.file = file;
    }

    @Override
    public final Object invoke(Object obj) {
        ImageView it = (ImageView) obj;
        int mode = SgfListFragment.defaultMode;
        SgfListFragment sgfListFragment = this.fragment;
        Context context = sgfListFragment.getContext();
        // If the fragment is detached or hosted by another activity type, no dialog appears and
        // the tap is ignored.
        BaseActivity baseActivity = context instanceof BaseActivity ? (BaseActivity) context : null;
        if (baseActivity != null) {
            File file = this.file;
            baseActivity.showConfirmDialog(sgfListFragment.getResources().getString(R.string.dialog_do_you_delete_message, file.getName()), baseActivity.getString(R.string.dialog_ok), new ConfirmDialogListener(sgfListFragment, 2, file));
        }
        return Unit.INSTANCE;
    }
}
