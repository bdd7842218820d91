/*
 * Builds a list-item span from the render props: a bullet item gets a span carrying its nesting
 * level, and any other item type gets an ordered span labelled with its number.
 */
package app.factory2;

import io.noties.markwon.RenderProps;

import io.noties.markwon.SpanFactory;
import io.noties.markwon.MarkwonConfiguration;

import io.noties.markwon.core.spans.BulletListItemSpan;
import io.noties.markwon.core.spans.OrderedListItemSpan;

import io.noties.markwon.core.CoreProps;

public final class ListItemFactory implements SpanFactory {
    @Override
    public final Object getSpans(MarkwonConfiguration ctx, RenderProps scope) {
        Object obj;
        if (CoreProps.ListItemType.BULLET == CoreProps.LIST_ITEM_TYPE.require(scope)) {
            obj = new BulletListItemSpan(ctx.theme(), CoreProps.BULLET_LIST_ITEM_LEVEL.require(scope).intValue());
        } else {
            // For item number 3 the label becomes "3." followed by a non-breaking space, so the
            // marker and the following text cannot be split across lines.
            String label = String.valueOf(CoreProps.ORDERED_LIST_ITEM_NUMBER.require(scope)).concat(".\u00a0");
            obj = new OrderedListItemSpan(ctx.theme(), label);
        }
        return obj;
    }
}
