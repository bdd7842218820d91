/*
 * Attaches an adapter observer to its observable list and records that list and observer in the
 * observer's item state; ItemRegistry.setup runs it on window attach, and at once if the
 * RecyclerView is already attached.
 */
package app.recorder.list;

import android.view.View;

import diff.list.ObservableList;
import diff.observer.AdapterObserver;
import diff.observer.ListObserver;
import diff.state.ItemState;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ItemAttachAction extends Lambda implements Function1 {
    public final ListObserver holder;

    public ItemAttachAction(AdapterObserver holder) {
        super(1);
        this.holder = holder;
    }

    @Override
    public final Object invoke(Object obj) {
        // The view argument is only checked for null; the work uses the observer captured at
        // construction.
        Intrinsics.checkParameterIsNotNull((View) obj, "$receiver");
        AdapterObserver observer = (AdapterObserver) this.holder;
        ObservableList list = observer.list;
        list.attach(observer);
        ItemState state = observer.state;
        state.list = list;
        state.observer = observer;
        return kotlin.Unit.INSTANCE;
    }
}
