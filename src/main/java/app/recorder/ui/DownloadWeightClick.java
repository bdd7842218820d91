/*
 * Handles a tap on a weight row's state button, with three outcomes chosen by the weight's state.
 * A cached weight is handed back to the caller, and the activity closes. A weight that is not
 * downloading starts a download. A weight that is already downloading is cancelled.
 */
package app.recorder.ui;

import android.content.Intent;
import android.widget.Button;

import app.download.WeightDownloadManager;
import app.util.AppUtils;
import cn.garlavik.go.recorder.DownloadWeightActivity;
import cn.garlavik.go.recorder.R;
import cn.garlavik.aq.go.recorder.manager.EngineWeight;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DownloadWeightClick extends Lambda implements Function1 {
    public final EngineWeight weight;
    public final DownloadWeightActivity activity;
    public final WeightViewHolder holder;
    public final int position;

    public DownloadWeightClick(EngineWeight engineWeight, DownloadWeightActivity downloadWeightActivity, WeightViewHolder weightViewHolder, int i) {
        super(1);
        this.weight = engineWeight;
        this.activity = downloadWeightActivity;
        this.holder = weightViewHolder;
        this.position = i;
    }

    @Override
    public final Object invoke(Object obj) {
        Button button = (Button) obj;
        // The argument is the tapped Button; a null argument throws before any state is checked.
        Intrinsics.checkNotNullParameter(button, "it");
        EngineWeight engineWeight = this.weight;
        DownloadWeightActivity downloadWeightActivity = this.activity;
        // Cache is checked first, so a cached weight is never downloaded or cancelled from here.
        if (engineWeight.getHasCache()) {
            Intent intent = new Intent();
            intent.putExtra("KEY_WEIGHT_PATH", engineWeight.getFilePath());
            // Result code -1 is RESULT_OK; the caller reads the file path from the KEY_WEIGHT_PATH
            // extra.
            downloadWeightActivity.setResult(-1, intent);
            downloadWeightActivity.finish();
        } else if (!WeightDownloadManager.getInstance().isDownloading(engineWeight)) {
            // Runs WeightDownloadTask in a coroutine started on the activity, passing it this
            // row's position and holder.
            AppUtils.launchCoroutine(this.activity, EmptyCoroutineContext.INSTANCE, (scope, continuation) -> new WeightDownloadTask(engineWeight, downloadWeightActivity, this.position, this.holder).run(continuation));
        } else {
            // After cancelling, the button text is reset at once to the start-download label.
            WeightDownloadManager.getInstance().cancel(engineWeight);
            this.holder.stateButton.setText(R.string.start_download);
        }
        return Unit.INSTANCE;
    }
}
