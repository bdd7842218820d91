package app.recorder;

import m8.Unit;
import z8.Lambda;
import y8.Function1;

/**
 * Ignores its argument and returns Unit. One shared instance of arity 1 is used.
 */
public final class StringCheck extends Lambda implements Function1 {
	public static final StringCheck stringValidator = new StringCheck(1);

	@Override
	public final Object invoke(Object p1) {
		return Unit.INSTANCE;
	}

	public StringCheck(int arity) {
		super(arity);
	}
}
