/*
 * Binds one engine-weight row. It sets the name, source, block count and description, and wires
 * the delete icon and state button to their click handlers. The state button text comes from the
 * weight's state: a cached weight gets the use label, while an uncached one gets the download
 * percentage or the start-download label. The description comes from getDescription or
 * getDescriptionEn, depending on ActivityBinder.isChinese.
 */
package app.recorder.ui;

import android.view.View;
import android.widget.TextView;

import app.core.ActivityBinder;
import app.core.ViewUtilsKt;
import app.download.DownloadProgress;
import app.download.DownloadTask;
import app.download.WeightDownloadManager;
import app.codec.CodecUtil;
import cn.garlavik.go.recorder.DownloadWeightActivity;
import cn.garlavik.go.recorder.R;
import cn.garlavik.aq.go.recorder.manager.EngineWeight;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class WeightItemBinder extends Lambda implements Function3 {
    public final DownloadWeightActivity activity;

    public WeightItemBinder(DownloadWeightActivity downloadWeightActivity) {
        super(3);
        this.activity = downloadWeightActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // The arguments are the row holder, its adapter position and the weight to show.
        WeightViewHolder weightViewHolder = (WeightViewHolder) obj;
        int intValue = ((Number) obj2).intValue();
        EngineWeight engineWeight = (EngineWeight) obj3;
        Intrinsics.checkNotNullParameter(weightViewHolder, "$this$onBind");
        Intrinsics.checkNotNullParameter(engineWeight, "weight");
        View view = weightViewHolder.deleteIcon;
        // Clicks on the icon go through a throttled listener to DeleteWeightDialogAction for this
        // weight.
        ViewUtilsKt.setThrottledClickListener(view, new DeleteWeightDialogAction(this.activity, engineWeight));
        String name = engineWeight.getName();
        TextView textView = weightViewHolder.nameView;
        textView.setText(name);
        String source = engineWeight.getSource();
        TextView textView2 = weightViewHolder.authorView;
        textView2.setText(source);
        String blocks = engineWeight.getBlocks();
        TextView textView3 = weightViewHolder.blockView;
        textView3.setText(blocks);
        TextView textView4 = weightViewHolder.stateButton;
        // A new handler is set on every bind, so a reused holder always acts on its current weight
        // and position.
        ViewUtilsKt.setThrottledClickListener(textView4, new DownloadWeightClick(engineWeight, this.activity, weightViewHolder, intValue));
        // The delete icon is visible only for a cached weight and gone otherwise.
        if (engineWeight.getHasCache()) {
            view.setVisibility(View.VISIBLE);
            textView4.setText(R.string.use);
        } else {
            view.setVisibility(View.GONE);
            // An uncached weight that is not downloading shows the start-download label instead of
            // a percentage.
            if (WeightDownloadManager.getInstance().isDownloading(engineWeight)) {
                DownloadTask downloadRecord = WeightDownloadManager.getInstance().getTask(engineWeight);
                // Progress stays 0 when there is no task, no progress, or a byte count of zero;
                // this also avoids dividing by zero.
                float f = 0.0f;
                if (downloadRecord != null) {
                    DownloadProgress progress = downloadRecord.progress;
                    if (progress != null) {
                        long j = progress.downloadedBytes;
                        if (!(j == 0 || progress.totalBytes == 0)) {
                            // Example: 512 of 2048 bytes gives 0.25, and 25 is passed to
                            // CodecUtil.format with 2 before the percent sign is added.
                            f = ((float) j) * 1.0f / ((float) progress.totalBytes);
                        }
                    }
                }
                textView4.setText(CodecUtil.format(2, f * 100) + "%");
            } else {
                textView4.setText(R.string.start_download);
            }
        }
        // The text is set before the visibility check, so a hidden view still holds the current
        // value.
        String description = ActivityBinder.isChinese() ? engineWeight.getDescription() : engineWeight.getDescriptionEn();
        TextView textView5 = weightViewHolder.descriptionView;
        textView5.setText(description);
        // A null or empty description hides the view, so the row leaves no gap for it.
        if (!(description == null || description.length() == 0)) {
            textView5.setVisibility(View.VISIBLE);
        } else {
            textView5.setVisibility(View.GONE);
        }
        return Unit.INSTANCE;
    }
}
