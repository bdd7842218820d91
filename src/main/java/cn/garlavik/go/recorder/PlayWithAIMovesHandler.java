package cn.garlavik.go.recorder;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import launch.MovesLaunchRunnable;

public final class PlayWithAIMovesHandler extends Lambda implements Function2 {
    public final PlayWithAIActivity activity;

    public PlayWithAIMovesHandler(PlayWithAIActivity activity) {
        super(2);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        List moves = (List) obj;
        long freeSpace = ((Number) obj2).longValue();
        Intrinsics.checkNotNullParameter(moves, "moves");
        this.activity.runOnUiThread(new MovesLaunchRunnable(this.activity, moves, freeSpace, 1));
        return Unit.INSTANCE;
    }
}
