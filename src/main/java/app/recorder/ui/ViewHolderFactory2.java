/*
 * Function reference to the GameRecordViewHolder constructor that takes a View: invoke builds a
 * new holder for each view passed in. The shared FACTORY instance records arity 1, the target
 * class, and the constructor name and signature.
 */
package app.recorder.ui;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class ViewHolderFactory2 extends FunctionReferenceImpl implements Function1 {
    public static final ViewHolderFactory2 FACTORY = new ViewHolderFactory2(1, GameRecordViewHolder.class, "<init>", "<init>(Landroid/view/View;)V");
    public ViewHolderFactory2(int i, Class cls, String str, String str2) {
        super(i, cls, str, str2, 0);
    }

    @Override
    public final Object invoke(Object obj) {
        View view = (View) obj;
        // A null view throws before any holder is built.
        Intrinsics.checkNotNullParameter(view, "p0");
        return new GameRecordViewHolder(view);
    }
}
