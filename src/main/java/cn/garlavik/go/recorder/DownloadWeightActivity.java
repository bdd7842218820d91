/*
 * Activity that lists downloadable engine weights from a Bmob query. onCreate builds the views,
 * assigns refreshLayout and triggers the first onRefresh; later swipes call onRefresh again.
 * onRefresh queries up to 100 TFKataWeight rows with version 1 to 3, newest update first. The
 * callback converts each row to EngineWeight through a Gson round trip. It drops weights whose
 * hardware prefix does not match this device and pushes the rest into the DiffableList adapter.
 * refreshLayout is shared state: onRefresh throws if it runs before onCreate assigns it.
 */
package cn.garlavik.go.recorder;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.garlavik.aq.go.recorder.manager.EngineWeight;
import cn.garlavik.aq.go.recorder.manager.TFKataWeight;

import java.util.ArrayList;
import java.util.List;

import diff.list.DiffableList;
import json.JsonUtils;
import app.recorder.list.ItemRegistry;
import app.recorder.ui.BaseActivity;
import app.recorder.ui.WeightListSetup;
import androidx.appcompat.app.ActionBar;
import com.google.gson.Gson;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class DownloadWeightActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    public static final int DEFAULT_CODE = 0;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Starts with an empty mutable list, and each successful refresh replaces it through
     * updateWithDiff.
     */
    public final DiffableList adapter;

    public DownloadWeightActivity() {
        List emptyList = new ArrayList<>();
        DiffableList diffableList = new DiffableList<>();
        diffableList.items = CollectionsKt.toMutableList(emptyList);
        this.adapter = diffableList;
    }

    @Override
    public final void onRefresh() {
        SwipeRefreshLayout swipeRefreshLayout = this.refreshLayout;
        if (swipeRefreshLayout != null) {
            // The spinner is switched on here too, so the first load from onCreate also shows it.
            swipeRefreshLayout.setRefreshing(true);
            BmobQuery<TFKataWeight> bmobQuery = new BmobQuery<>();
            // With the limit of 100 and descending order, only the 100 most recently updated rows
            // ever reach the list.
            bmobQuery.setLimit(100);
            // The leading minus sorts updatedAt in descending order.
            bmobQuery.order("-updatedAt");
            // Together with the next line this keeps versions 1, 2 and 3; both bounds are
            // inclusive.
            bmobQuery.addWhereGreaterThanOrEqualTo("version", 1);
            bmobQuery.addWhereLessThanOrEqualTo("version", 3);
            bmobQuery.findObjects(new FindListener<TFKataWeight>() {
                @Override
                public final void done(List<TFKataWeight> list, BmobException e) {
                    // A failed query or a null list stops the spinner and leaves the adapter
                    // unchanged.
                    if (list == null || e != null) {
                        DownloadWeightActivity.this.refreshLayout.setRefreshing(false);
                        return;
                    }
                    List<EngineWeight> arrayList = new ArrayList<>();

                    // Each row is written to JSON and read back as EngineWeight, which copies
                    // same-named fields and drops the others.
                    for (Object obj : list) {
                        Gson gson = JsonUtils.gson;
                        String str = "toJson(...)";
                        String json = gson.toJson(obj);
                        Intrinsics.checkNotNullExpressionValue(json, str);
                        EngineWeight engineWeight = (EngineWeight) gson.fromJson(json, EngineWeight.class);
                        // Null conversion results are skipped rather than added.
                        if (engineWeight != null) {
                            arrayList.add(engineWeight);
                        }
                    }
                    Iterable<EngineWeight> engineWeights = CollectionsKt.toList(arrayList);
                    DownloadWeightActivity activity = DownloadWeightActivity.this;
                    SwipeRefreshLayout swipeRefreshLayout = activity.refreshLayout;
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                        DiffableList adapter = activity.adapter;

                        // Keep weights without a hardware restriction or matching this device
                        ArrayList<EngineWeight> filtered = new ArrayList<>();

                        // Weights with a null or empty hardware field are kept on every device.
                        // Otherwise Build.HARDWARE must start with the field, case-sensitively:
                        // "qcom" is kept on a "qcom" device, while "mt6" is dropped there.
                        for (EngineWeight weight : engineWeights) {
                            String str = weight.getHardware();
                            if (str != null && str.length() != 0) {
                                String hardware = Build.HARDWARE;
                                Intrinsics.checkNotNullExpressionValue(hardware, "HARDWARE");
                                if (!StringsKt.startsWith(hardware, str, false)) {
                                    continue;
                                }
                            }
                            filtered.add(weight);
                        }

                        // An empty filtered list is also applied, which clears rows shown by an
                        // earlier refresh.
                        adapter.updateWithDiff(filtered, null, null);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
                        throw null;
                    }
                }
            });

        } else {
            Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
            throw null;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below can find anything.
        setContentView(R.layout.activity_download_weight);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        this.setTitle(this.getString(R.string.download_weights));
        View refreshView = this.findViewById(R.id.refresh_layout);
        Intrinsics.checkNotNullExpressionValue(refreshView, "findViewById(...)");
        this.refreshLayout = (SwipeRefreshLayout) refreshView;
        // Swipe gestures call onRefresh from now on.
        this.refreshLayout.setOnRefreshListener(this);
        View tableView = this.findViewById(R.id.table);
        Intrinsics.checkNotNullExpressionValue(tableView, "findViewById(...)");
        RecyclerView recyclerView = (RecyclerView) tableView;
        // The list is wired up before the first refresh fills the adapter.
        ItemRegistry.setup(recyclerView, new WeightListSetup(this));
        // The first load; it must follow the refreshLayout assignment, because onRefresh throws
        // when that field is null.
        this.onRefresh();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // The home arrow enabled in onCreate acts as back.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
