package listener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** PlusMinusEditText's listener until one is set: does nothing. */
public final class EmptyNumberListener implements Function1<Integer, Unit> {
    public static final EmptyNumberListener INSTANCE = new EmptyNumberListener();

    @Override
    public Unit invoke(Integer number) {
        return Unit.INSTANCE;
    }
}
