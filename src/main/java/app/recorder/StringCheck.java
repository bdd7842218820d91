/*
 * A one-argument Kotlin function that ignores its argument and returns Unit, exposed as one shared
 * instance.
 */
package app.recorder;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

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
