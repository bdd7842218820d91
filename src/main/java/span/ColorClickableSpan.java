package span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import kotlin.jvm.functions.Function1;

/**
 * A clickable span drawn in one colour, without underline, that hands the tapped view to its
 * action.
 */
public final class ColorClickableSpan extends ClickableSpan {
    public final int color;
    public final Function1<? super View, ?> action;

    public ColorClickableSpan(int color, Function1<? super View, ?> action) {
        this.color = color;
        this.action = action;
    }

    @Override
    public void onClick(View widget) {
        action.invoke(widget);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setColor(color);
        paint.setUnderlineText(false);
    }
}
