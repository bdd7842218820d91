/*
 * Forwards drawing, sizing, state, level, alpha, filter, tint and mirroring calls to one delegate
 * Drawable, so the wrapper can stand in wherever the delegate would be used. As a
 * Drawable.Callback it takes the delegate's invalidate and schedule requests and reissues them as
 * its own, so they reach whatever holds the wrapper. That relay only happens while the delegate's
 * callback is this wrapper. The delegate must be set before any forwarded method runs; while it is
 * null those calls throw NullPointerException.
 */
package drawable;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;


/**
 * Wrapper for a drawable.
 */
public class DrawableWrapper extends Drawable implements Drawable.Callback {

    /**
     * Target of every forwarded call. It is public and mutable, so reassigning it redirects later
     * calls, but bounds, level, alpha or tint already pushed to the old delegate are not copied to
     * the new one.
     */
    public Drawable delegate;

    @Override
    public void draw(Canvas canvas) {
        delegate.draw(canvas);
    }

    @Override
    public final int getChangingConfigurations() {
        return delegate.getChangingConfigurations();
    }

    @Override
    public final Drawable getCurrent() {
        return delegate.getCurrent();
    }

    @Override
    public final int getIntrinsicHeight() {
        return delegate.getIntrinsicHeight();
    }

    @Override
    public final int getIntrinsicWidth() {
        return delegate.getIntrinsicWidth();
    }

    @Override
    public final int getMinimumHeight() {
        return delegate.getMinimumHeight();
    }

    @Override
    public final int getMinimumWidth() {
        return delegate.getMinimumWidth();
    }

    @Override
    public final int getOpacity() {
        return delegate.getOpacity();
    }

    /**
     * The delegate fills the caller's Rect and returns whether it has padding, so the wrapper
     * reports exactly the delegate's insets.
     */
    @Override
    public final boolean getPadding(Rect padding) {
        return delegate.getPadding(padding);
    }

    @Override
    public final int[] getState() {
        // Returns the delegate's state array rather than any state set on the wrapper through the
        // base class.
        return delegate.getState();
    }

    @Override
    public final Region getTransparentRegion() {
        return delegate.getTransparentRegion();
    }

    /**
     * The drawable argument is ignored: whichever child asked, the wrapper invalidates itself, so
     * its own callback redraws it.
     */
    @Override
    public final void invalidateDrawable(Drawable drawable) {
        invalidateSelf();
    }

    /**
     * The compat helper reads the flag only on platform versions that support auto-mirroring;
     * elsewhere it yields the library's default.
     */
    @Override
    public final boolean isAutoMirrored() {
        return DrawableCompat.isAutoMirrored(delegate);
    }

    @Override
    public final boolean isStateful() {
        return delegate.isStateful();
    }

    @Override
    public final void jumpToCurrentState() {
        delegate.jumpToCurrentState();
    }

    /**
     * Drawable.setBounds on the wrapper lands here, so the delegate always gets the same rectangle
     * and both draw in one area.
     */
    @Override
    public final void onBoundsChange(Rect bounds) {
        delegate.setBounds(bounds);
    }

    /**
     * Returns the delegate's answer, which tells the framework whether the new level changed the
     * look and needs a redraw.
     */
    @Override
    public final boolean onLevelChange(int level) {
        return delegate.setLevel(level);
    }

    /**
     * The runnable is rescheduled with the wrapper as the scheduling drawable, so the wrapper's
     * callback manages its timing.
     */
    @Override
    public final void scheduleDrawable(Drawable drawable, Runnable r, long delay) {
        scheduleSelf(r, delay);
    }

    @Override
    public final void setAlpha(int alpha) {
        delegate.setAlpha(alpha);
    }

    @Override
    public final void setAutoMirrored(boolean mirrored) {
        DrawableCompat.setAutoMirrored(delegate, mirrored);
    }

    @Override
    public final void setChangingConfigurations(int configs) {
        delegate.setChangingConfigurations(configs);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        delegate.setColorFilter(colorFilter);
    }

    @Override
    public final void setDither(boolean dither) {
        delegate.setDither(dither);
    }

    @Override
    public final void setFilterBitmap(boolean filter) {
        delegate.setFilterBitmap(filter);
    }

    /**
     * Hotspot calls are not final, unlike most overrides here, so a subclass may change how ripple
     * positions reach the delegate.
     */
    @Override
    public void setHotspot(float x, float y) {
        DrawableCompat.setHotspot(delegate, x, y);
    }

    @Override
    public void setHotspotBounds(int left, int top, int right, int bottom) {
        DrawableCompat.setHotspotBounds(delegate, left, top, right, bottom);
    }

    @Override
    public final void setTint(int tintColor) {
        DrawableCompat.setTint(delegate, tintColor);
    }

    @Override
    public final void setTintList(ColorStateList tint) {
        DrawableCompat.setTintList(delegate, tint);
    }

    @Override
    public final void setTintMode(PorterDuff.Mode tintMode) {
        DrawableCompat.setTintMode(delegate, tintMode);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        return super.setVisible(visible, restart) || delegate.setVisible(visible, restart);
    }

    @Override
    public final void unscheduleDrawable(Drawable drawable, Runnable r) {
        unscheduleSelf(r);
    }
}
