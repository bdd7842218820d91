package cn.garlavik.go.recorder;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Callback that takes a list, checks it is non-null, and then only uploads the SGF. The list
 * contents are never read.
 */
public final class ThirdPartyListCallback extends Lambda implements Function1 {
    public final PlayOnThirdPartyActivity activity;

    public ThirdPartyListCallback(PlayOnThirdPartyActivity playOnThirdPartyActivity) {
        super(1);
        this.activity = playOnThirdPartyActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        List list = (List) obj;
        // Throws if the list is null, before any upload starts.
        Intrinsics.checkNotNullParameter(list, "it");
        this.activity.getEngine().uploadSgf();
        return Unit.INSTANCE;
    }
}
