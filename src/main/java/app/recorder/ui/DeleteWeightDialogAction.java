/*
 * Click action for a weight's delete icon that asks for confirmation in an alert dialog naming the
 * weight. Only the OK button deletes the weight's file, through DialogActionClickListener kind 0.
 */
package app.recorder.ui;

import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import cn.garlavik.go.recorder.DownloadWeightActivity;
import cn.garlavik.go.recorder.R;
import cn.garlavik.aq.go.recorder.manager.EngineWeight;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * 在点击删除后，将弹窗提示，根据用户的选择决定是否删除权重文件
 */
public final class DeleteWeightDialogAction extends Lambda implements Function1 {
    public final DownloadWeightActivity activity;
    public final EngineWeight weight;

    public DeleteWeightDialogAction(DownloadWeightActivity activity, EngineWeight weight) {
        super(1);
        this.activity = activity;
        this.weight = weight;
    }

    @Override
    public final Object invoke(Object obj) {
        // The clicked ImageView must be non-null, though nothing beyond this check reads it.
        Intrinsics.checkNotNullParameter((ImageView) obj, "it");
        DownloadWeightActivity context = activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        Object[] args = new Object[1];
        EngineWeight weight = this.weight;
        args[0] = weight.getName();
        // The weight name fills the single format argument of the confirmation message.
        builder.setMessage(context.getString(R.string.dialog_do_you_delete_message, args));
        // Kind 0 makes the listener delete the file at the weight's file path when OK is pressed.
        builder.setPositiveButton(R.string.dialog_ok, new DialogActionClickListener(0, weight));
        // A null listener means Cancel only closes the dialog.
        builder.setNegativeButton(R.string.dialog_cancel, null);
        builder.show();
        return Unit.INSTANCE;
    }
}
