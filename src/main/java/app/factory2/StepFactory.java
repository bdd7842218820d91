/*
 * Builds an inline span or a break span, chosen by the integer type given at construction: 0 gives
 * inline code, 1 emphasis, 2 a link, and any other value a thematic break. Only the link branch
 * reads the render props.
 */
package app.factory2;

import io.noties.markwon.RenderProps;

import io.noties.markwon.SpanFactory;
import io.noties.markwon.MarkwonConfiguration;

import io.noties.markwon.core.CoreProps;

import io.noties.markwon.core.spans.ThematicBreakSpan;
import io.noties.markwon.core.spans.LinkSpan;
import io.noties.markwon.core.spans.EmphasisSpan;
import io.noties.markwon.core.spans.CodeSpan;

public final class StepFactory implements SpanFactory {
    public final int type;

    public StepFactory(int type) {
        this.type = type;
    }

    @Override
    public final Object getSpans(MarkwonConfiguration ctx, RenderProps scope) {
        switch (type) {
            case 0: {
                return new CodeSpan(ctx.theme());
            }
            case 1: {
                return new EmphasisSpan();
            }
            case 2: {
                // The link destination must be present in scope, or require throws; the
                // configuration's link resolver is passed to the span together with it.
                return new LinkSpan(ctx.theme(), CoreProps.LINK_DESTINATION.require(scope), ctx.linkResolver());
            }
            // Every type other than 0 to 2 lands here and builds a thematic break.
            default: {
                return new ThematicBreakSpan(ctx.theme());
            }
        }
    }
}
