/*
 * Shared stateless callback that configures an ItemDelegate with ViewHolderFactory and ViewBinder;
 * PriceListSetup applies it to the delegate for the AuthHelper.Header item type.
 */
package app.ui;

import app.recorder.list.ItemDelegate;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class HeaderItemBinder extends Lambda<Unit> implements Function1<ItemDelegate, Unit> {
    public static final HeaderItemBinder INSTANCE = new HeaderItemBinder(1);

    public HeaderItemBinder(int i) {
        super(i);
    }

    public Unit invoke(ItemDelegate $this$withItem) {
        $this$withItem.createWithHandlers(ViewHolderFactory.INSTANCE, ViewBinder.INSTANCE);
        return Unit.INSTANCE;
    }
}
