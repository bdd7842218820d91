/*
 * Bind callback for AuthHelper.BasicViewHolder that binds nothing. It casts and unboxes the
 * position argument, checks that the holder and the item are non-null, and returns Unit. A shared
 * INSTANCE serves every caller.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ViewBinder extends Lambda implements Function3 {
    public static final ViewBinder INSTANCE = new ViewBinder(3);

    public ViewBinder(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        AuthHelper.BasicViewHolder basicViewHolder = (AuthHelper.BasicViewHolder) obj;
        ((Number) obj2).intValue();
        Intrinsics.checkNotNullParameter(basicViewHolder, "$this$onBind");
        Intrinsics.checkNotNullParameter(obj3, "<anonymous parameter 1>");
        return Unit.INSTANCE;
    }
}
