package app.recorder.list;

import android.view.View;

import diff.list.ObservableList;
import diff.observer.AdapterObserver;
import diff.observer.ListObserver;
import diff.state.ItemState;

import y8.l_2;

import z8.j_2;
import z8.k_2;

public final class ItemAttachAction extends k_2 implements l_2 {
    public final ListObserver holder;

    public ItemAttachAction(AdapterObserver holder) {
        super(1);
        this.holder = holder;
    }

    @Override
    public final Object invoke(Object obj) {
        j_2.g((View) obj, "$receiver");
        AdapterObserver observer = (AdapterObserver) this.holder;
        ObservableList list = observer.list;
        list.attach(observer);
        ItemState state = observer.state;
        state.list = list;
        state.observer = observer;
        return m8.k_2.a;
    }
}
