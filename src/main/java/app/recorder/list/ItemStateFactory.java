/*
 * Supplies a new ItemState on each invoke; the shared zero-arity instance is the factory
 * ItemRegistry uses.
 */
package app.recorder.list;

import diff.state.ItemState;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class ItemStateFactory extends Lambda implements Function0 {
    public static final ItemStateFactory instance = new ItemStateFactory(0);

    public ItemStateFactory(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke() {
        return new ItemState();
    }
}
