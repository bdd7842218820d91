package app.recorder.list;

import diff.state.ItemState;

import y8.a_2;

import z8.k_2;

public final class ItemStateFactory extends k_2 implements a_2 {
    public static final ItemStateFactory instance = new ItemStateFactory(0);

    public ItemStateFactory(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke() {
        return new ItemState();
    }
}
