/*
 * Function reference to the AuthHelper.BasicViewHolder constructor that takes a View, exposed as a
 * Function1. invoke casts its argument to View, rejects null and returns a new holder wrapping it.
 */
package app.ui;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class ViewHolderFactory extends FunctionReferenceImpl implements Function1 {
    /**
     * The arity, owner class, name and JVM signature describe this reference to Kotlin reflection;
     * invoke does not read them.
     */
    public static final ViewHolderFactory INSTANCE = new ViewHolderFactory(1, AuthHelper.BasicViewHolder.class, "<init>", "<init>(Landroid/view/View;)V");

    public ViewHolderFactory(int arity, Class owner, String name, String signature) {
        super(arity, owner, name, signature, 0);
    }

    @Override
    public final Object invoke(Object obj) {
        View view = (View) obj;
        Intrinsics.checkNotNullParameter(view, "p0");
        return new AuthHelper.BasicViewHolder(view);
    }
}
