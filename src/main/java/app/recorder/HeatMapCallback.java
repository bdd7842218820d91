/*
 * Receives a heat map list as a one-argument Kotlin function. If the controller is no longer
 * running, it only calls setActive(false) and drops the list. Otherwise, unless
 * DeviceVerifier.reportScheduled is set, it forwards the list together with the milliseconds
 * elapsed since startTime. startTime is a shared LongRef, so the elapsed time uses whatever start
 * value its holder has stored when the result arrives.
 */
package app.recorder;

import app.analysis.AnalysisMove;
import app.ui.DeviceVerifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.LongRef;

import java.util.List;

public final class HeatMapCallback extends Lambda implements Function1 {
	public final RecognitionController controller;
	public final LongRef startTime;
	public final Function2<List<? extends AnalysisMove>, Long, Unit> onResult;

	public HeatMapCallback(
			RecognitionController controller,
			LongRef startTime,
			Function2<? super List<? extends AnalysisMove>, ? super Long, Unit> onResult
	) {
		super(1);
		this.controller = controller;
		this.startTime = startTime;
		this.onResult =
				(Function2<List<? extends AnalysisMove>, Long, Unit>) (Function2) onResult;
	}

	@Override
	public final Object invoke(Object p1) {
		final List heatMap = (List) p1;
		if (!controller.running) {
			controller.setActive(false);
		} else if (!DeviceVerifier.reportScheduled) {
			final long elapsed = System.currentTimeMillis() - startTime.element;
			onResult.invoke(heatMap, elapsed);
		}
		return Unit.INSTANCE;
	}
}
