package app.recorder;

import app.analysis.AnalysisMove;
import app.ui.DeviceVerifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.LongRef;

import java.util.List;

public final class HeatMapTimer extends Lambda implements Function1 {
	public final RecorderCore owner;
	public final LongRef startTime;
	public final Function2<List<? extends AnalysisMove>, Long, Unit> onResult;

	public HeatMapTimer(
			RecorderCore owner,
			LongRef startTime,
			Function2<? super List<? extends AnalysisMove>, ? super Long, Unit> onResult
	) {
		super(1);
		this.owner = owner;
		this.startTime = startTime;
		this.onResult =
				(Function2<List<? extends AnalysisMove>, Long, Unit>) (Function2) onResult;
	}

	/**
	 * When recording has stopped, this only calls setAnalysing(false). Otherwise it reports the
	 * heat map with milliseconds since startTime, unless DeviceVerifier.reportScheduled is set, in
	 * which case the result is dropped.
	 */
	@Override
	public final Object invoke(Object p1) {
		final List heatMap = (List) p1;
		if (!owner.recording) {
			owner.setAnalysing(false);
		} else if (!DeviceVerifier.reportScheduled) {
			final long elapsed = System.currentTimeMillis() - startTime.element;
			onResult.invoke(heatMap, elapsed);
		}
		return Unit.INSTANCE;
	}
}
