package cn.garlavik.go.recorder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import toast.ToastRunnable;

public final class RecordOnlyIndexHandler extends Lambda implements Function1 {
    public final RecordOnlyActivity activity;

    public RecordOnlyIndexHandler(RecordOnlyActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        int it = ((Number) obj).intValue();
        this.activity.runOnUiThread(new ToastRunnable(it, 1, this.activity));
        return Unit.INSTANCE;
    }
}
