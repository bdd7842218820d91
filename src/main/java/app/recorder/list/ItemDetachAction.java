package app.recorder.list;

import android.view.View;

import diff.observer.AdapterObserver;
import diff.observer.ListObserver;
import diff.state.ItemState;

import y8.l_2;

import z8.j_2;
import z8.k_2;

public final class ItemDetachAction extends k_2 implements l_2 {
    public final ListObserver holder;

    public ItemDetachAction(AdapterObserver holder) {
        super(1);
        this.holder = holder;
    }

    @Override
    public final Object invoke(Object obj) {
        j_2.g((View) obj, "$receiver");
        AdapterObserver observer = (AdapterObserver) this.holder;
        observer.list.detach();
        ItemState state = observer.state;
        state.list = null;
        state.observer = null;
        return m8.k_2.a;
    }
}
