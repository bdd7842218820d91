/*
 * Sets up the weight list. The activity's adapter becomes the registry's data source, and an
 * ItemClickBinder is built for EngineWeight items. WeightListBuilder then configures that binder,
 * and the binder is registered under the item_engine_weight layout.
 */
package app.recorder.ui;

import app.recorder.list.ItemRegistry;
import app.ui.adapter.ItemClickBinder;
import cn.garlavik.go.recorder.DownloadWeightActivity;
import cn.garlavik.go.recorder.R;
import cn.garlavik.aq.go.recorder.manager.EngineWeight;
import diff.list.DiffableList;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class WeightListSetup extends Lambda implements Function1 {
    public final DownloadWeightActivity activity;

    public WeightListSetup(DownloadWeightActivity downloadWeightActivity) {
        super(1);
        this.activity = downloadWeightActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        ItemRegistry itemRegistry = (ItemRegistry) obj;
        Intrinsics.checkNotNullParameter(itemRegistry, "$this$setup");
        final DownloadWeightActivity downloadWeightActivity = this.activity;
        DiffableList diffableList = downloadWeightActivity.adapter;
        // The adapter must be non-null before it becomes the data source.
        Intrinsics.checkParameterIsNotNull(diffableList, "dataSource");
        itemRegistry.delegate = diffableList;
        WeightListBuilder weightListBuilder = new WeightListBuilder(downloadWeightActivity);
        // Items are matched by the EngineWeight class name.
        ItemClickBinder itemClickBinder = new ItemClickBinder(itemRegistry, EngineWeight.class.getName());
        // Configured before registration, so the registered binder already has its holder factory
        // and bind callback.
        weightListBuilder.invoke(itemClickBinder);
        // Each EngineWeight item in the list uses the item_engine_weight layout.
        itemRegistry.register(R.layout.item_engine_weight, itemClickBinder);
        return Unit.INSTANCE;
    }
}
