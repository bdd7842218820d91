package app.recorder.ui;

import android.widget.ImageView;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.b_2;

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
        Intrinsics.checkNotNullParameter((ImageView) obj, "it");
        DownloadWeightActivity context = activity;
        b_2.a_2 builder = new b_2.a_2(context);
        Object[] args = new Object[1];
        EngineWeight weight = this.weight;
        args[0] = weight.getName();
        builder.a.f = context.getString(R.string.dialog_do_you_delete_message, args);
        builder.c(R.string.dialog_ok, new DialogActionClickListener(0, weight));
        AlertController.b_2 params = builder.a;
        params.i = params.a.getText(R.string.dialog_cancel);
        params.j = null;
        builder.f();
        return Unit.INSTANCE;
    }
}
