/*
 * Shared function reference to the ProductViewHolder constructor that takes a View; invoke casts
 * its single argument to View, so an argument of any other type throws ClassCastException.
 */
package app.ui;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class PriceViewHolderFactory extends FunctionReferenceImpl implements Function1 {
    public static final PriceViewHolderFactory INSTANCE = new PriceViewHolderFactory(1, AuthHelper.ProductViewHolder.class, "<init>", "<init>(Landroid/view/View;)V");

    public PriceViewHolderFactory(int p1, Class p2, String p3, String p4) {
        super(p1, p2, p3, p4, 0);
    }

    public Object invoke(Object p1) {
        return new AuthHelper.ProductViewHolder((View) p1);
    }
}
