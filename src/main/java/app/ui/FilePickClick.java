/*
 * Click handler that opens the system content picker for gzip and zip files and routes the result
 * to a FilePickResultHandler built with the same activity and result view. Each click picks a new
 * request code and passes it to AndroidHelper.startForResult together with that handler.
 */
package app.ui;

import android.content.Intent;
import android.widget.TextView;

import app.recorder.ui.BaseActivity;
import cn.garlavik.go.recorder.MainActivity;
import kotlin.collections.CollectionsKt;
import common.AndroidHelper;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.ranges.IntProgression;

import java.util.Collections;
import java.util.List;

public final class FilePickClick extends Lambda<Unit> implements Function1<TextView, Unit> {
    public final BaseActivity $activity;
    public final TextView $resultView;

    public FilePickClick(MainActivity mainActivity, TextView textView) {
        super(1);
        this.$activity = mainActivity;
        this.$resultView = textView;
    }

    public Unit invoke(TextView $this$onClick) {
        // Random request code in 1..9999 for the activity result
        List list = CollectionsKt.toMutableList(new IntProgression(1, 9999, 1));
        Collections.shuffle(list);
        int randomCode = ((Number) CollectionsKt.first(list)).intValue();
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        // The wildcard type admits any file; the MIME_TYPES extra then narrows the choice to the
        // two archive types.
        intent.setType("*/*");
        intent.putExtra("android.intent.extra.MIME_TYPES", new String[]{"application/gzip", "application/zip"});
        intent.addCategory("android.intent.category.OPENABLE");
        AndroidHelper.startForResult(this.$activity, intent, randomCode, new FilePickResultHandler(this.$activity, this.$resultView));
        return Unit.INSTANCE;
    }
}
