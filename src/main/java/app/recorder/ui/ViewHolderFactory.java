/*
 * Function reference to the WeightViewHolder constructor, shared as one instance, that builds a
 * holder from an item view.
 */
package app.recorder.ui;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

// WeightViewHolder 构造函数引用
public final class ViewHolderFactory extends FunctionReferenceImpl implements Function1 {
    /**
     * Arity 1 and the signature string describe a constructor that takes one View.
     */
    public static final ViewHolderFactory VIEW_HOLDER_FACTORY = new ViewHolderFactory(1, WeightViewHolder.class, "<init>", "<init>(Landroid/view/View;)V");

    @Override
    public final Object invoke(Object p0) {
        View p0A = (View) p0;
        // A null view throws here before any holder is built.
        Intrinsics.checkNotNullParameter(p0A, "p0");
        return new WeightViewHolder(p0A);
    }

    public ViewHolderFactory(int i, Class cls, String str, String str2) {
        super(i, cls, str, str2, 0);
    }
}
