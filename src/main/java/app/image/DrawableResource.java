/*
 * Base resource that holds one non-null drawable, hands out copies built from its constant state,
 * and prepares bitmaps before the first draw.
 */
package app.image;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;

public abstract class DrawableResource<T extends Drawable> implements Resource<T>, Initializable {
    public final T drawable;

    public DrawableResource(T drawable) {
        if (drawable == null) {
            throw new NullPointerException("Argument must not be null");
        }
        this.drawable = drawable;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final T get() {
        // With a constant state, each call returns a new drawable sharing that state, so callers
        // can change bounds or alpha independently; without one, the same instance is returned.
        Drawable.ConstantState constantState = drawable.getConstantState();
        return constantState == null ? drawable : (T) constantState.newDrawable();
    }

    @Override
    public void initialize() {
        // Only bitmap and GIF drawables are prepared, the GIF through its first frame.
        if (drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
        } else if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).getFirstFrame().prepareToDraw();
        }
    }
}
