/*
 * Configures the item delegate for weight rows: VIEW_HOLDER_FACTORY creates the holders, and a
 * WeightItemBinder tied to the activity fills them. WeightListSetup invokes it on the
 * ItemClickBinder it registers.
 */
package app.recorder.ui;

import app.recorder.list.ItemDelegate;
import cn.garlavik.go.recorder.DownloadWeightActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class WeightListBuilder extends Lambda implements Function1 {
    public final DownloadWeightActivity activity;

    public WeightListBuilder(DownloadWeightActivity downloadWeightActivity) {
        super(1);
        this.activity = downloadWeightActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        ItemDelegate itemDelegate = (ItemDelegate) obj;
        // Runs as a receiver-style block; the delegate must be non-null.
        Intrinsics.checkNotNullParameter(itemDelegate, "$this$withItem");
        itemDelegate.createWithHandlers(ViewHolderFactory.VIEW_HOLDER_FACTORY, new WeightItemBinder(this.activity));
        return Unit.INSTANCE;
    }
}
