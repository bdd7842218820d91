/*
 * Adapts a typed two-argument callback to Kotlin's raw Function2. invoke casts its arguments to a
 * Bitmap and a StringBuilder, forwards them to the wrapped callback and returns Unit.
 * BoardRecognizer uses it to hand back the rectified board image.
 */
package app.recorder;

import android.graphics.Bitmap;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class BoardPrintCallback extends Lambda
		implements Function2 {
	public final Function2<Bitmap, StringBuilder, Unit> callback;

	public BoardPrintCallback(
			Function2<? super Bitmap, ? super StringBuilder, Unit> callback
	) {
		super(2);
		this.callback =
				(Function2<Bitmap, StringBuilder, Unit>) (Function2) callback;
	}

	@Override
	public final Object invoke(Object p1, Object p2) {
		final Bitmap board = (Bitmap) p1;
		final StringBuilder printBoard = (StringBuilder) p2;
		callback.invoke(board, printBoard);
		return Unit.INSTANCE;
	}
}
