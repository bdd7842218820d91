/*
 * Builds one Markwon span per call, choosing its kind from the integer type fixed at construction.
 * Type 0 gives a block quote, 1 a code block, 2 a heading, 3 strong emphasis, and any other value
 * an image span. Each call takes the theme, loader and resolvers from the configuration and takes
 * node values such as the heading level or image destination from the render props. So one
 * instance can serve every node of its kind.
 */
package app.factory2;

import io.noties.markwon.RenderProps;

import io.noties.markwon.SpanFactory;
import io.noties.markwon.MarkwonConfiguration;

import io.noties.markwon.core.MarkwonTheme;
import io.noties.markwon.core.CoreProps;

import io.noties.markwon.core.spans.BlockQuoteSpan;
import io.noties.markwon.core.spans.StrongEmphasisSpan;
import io.noties.markwon.core.spans.HeadingSpan;
import io.noties.markwon.core.spans.CodeBlockSpan;

import io.noties.markwon.image.AsyncDrawable;
import io.noties.markwon.image.AsyncDrawableSpan;
import io.noties.markwon.image.ImageSize;
import io.noties.markwon.image.ImageProps;

public final class FlowStepFactory implements SpanFactory {
    /**
     * Set once in the constructor and never changed; it alone picks the switch branch in getSpans.
     */
    public final int type;

    public FlowStepFactory(int type) {
        this.type = type;
    }

    @Override
    public final Object getSpans(MarkwonConfiguration ctx, RenderProps scope) {
        switch (type) {
            case 0: {
                MarkwonTheme host = ctx.theme();
                // Block quotes; StepFactory builds thematic breaks for its unknown types.
                return new BlockQuoteSpan(host);
            }
            case 1: {
                MarkwonTheme host = ctx.theme();
                return new CodeBlockSpan(host);
            }
            case 2: {
                MarkwonTheme host = ctx.theme();
                // require throws when HEADING_LEVEL is absent, so a heading node must have its
                // level set in scope before this factory runs.
                int count = CoreProps.HEADING_LEVEL.require(scope).intValue();
                return new HeadingSpan(host, count);
            }
            case 3: {
                return new StrongEmphasisSpan();
            }
            // Every type other than 0 to 3 builds an image span.
            default: {
                MarkwonTheme host = ctx.theme();
                // The destination is mandatory, while the image size may be missing and is then
                // passed on as null to the drawable.
                String label = ImageProps.DESTINATION.require(scope);
                ImageSize theme = scope.get(ImageProps.IMAGE_SIZE);
                io.noties.markwon.image.AsyncDrawableLoader launcher = ctx.asyncDrawableLoader();
                io.noties.markwon.image.ImageSizeResolver callback = ctx.imageSizeResolver();
                // The drawable is given the configured loader and size resolver, so the image
                // source and its sizing come from the configuration rather than from this factory.
                AsyncDrawable config = new AsyncDrawable(label, launcher, callback, theme);
                Object obj = Boolean.FALSE;
                Object val = scope.get(ImageProps.REPLACEMENT_TEXT_IS_LINK);
                // When REPLACEMENT_TEXT_IS_LINK has no value in scope, the flag defaults to false.
                boolean flag = ((Boolean) (val != null ? val : obj)).booleanValue();
                // Images are aligned to the bottom of the text line.
                return new AsyncDrawableSpan(host, config, AsyncDrawableSpan.ALIGN_BOTTOM, flag);
            }
        }
    }
}
