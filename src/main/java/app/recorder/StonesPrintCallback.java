/*
 * Adapts a typed five-argument callback to Kotlin's raw Function5. invoke receives the bitmap,
 * stones, board array, width and text in that order and casts each one. It then calls the wrapped
 * callback with the bitmap moved to fourth place: stones, board, width, bitmap, text. The width
 * may be any Number and is passed on as an int.
 */
package app.recorder;

import android.graphics.Bitmap;

import app.go.Stone;
import kotlin.Unit;
import kotlin.jvm.functions.Function5;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

public final class StonesPrintCallback extends Lambda
		implements Function5 {
	public final Function5<ArrayList<Stone>, int[], Integer, Bitmap, StringBuilder, Unit> callback;

	public StonesPrintCallback(
			Function5<? super ArrayList<Stone>, ? super int[], ? super Integer, ? super Bitmap, ? super StringBuilder, Unit> callback
	) {
		super(5);
		this.callback =
				(Function5<ArrayList<Stone>, int[], Integer, Bitmap, StringBuilder, Unit>) (Function5) callback;
	}

	@Override
	public final Unit invoke(Object p1, Object p2, Object p3, Object p4, Object p5) {
		final Bitmap board = (Bitmap) p1;
		final ArrayList stones = (ArrayList) p2;
		final int[] boardMap = (int[]) p3;
		final int size = ((Number) p4).intValue();
		final StringBuilder printBoard = (StringBuilder) p5;
		callback.invoke(stones, boardMap, size, board, printBoard);
		return Unit.INSTANCE;
	}
}
