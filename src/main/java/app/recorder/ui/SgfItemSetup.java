/*
 * Sets up the SGF row type. Given an item definition, it registers ViewHolderFactory2.FACTORY to
 * build holders and an SgfItemBinder, holding the fragment view and fragment, to fill each row.
 */
package app.recorder.ui;

import android.view.View;

import app.recorder.list.ItemDelegate;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SgfItemSetup extends Lambda implements Function1 {
    public final View itemView;
    public final SgfListFragment owner;

    public SgfItemSetup(View view, SgfListFragment sgfListFragment) {
        super(1);
        this.itemView = view;
        this.owner = sgfListFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        ItemDelegate item = (ItemDelegate) obj;
        item.createWithHandlers(ViewHolderFactory2.FACTORY, new SgfItemBinder(this.itemView, this.owner));
        return Unit.INSTANCE;
    }
}
