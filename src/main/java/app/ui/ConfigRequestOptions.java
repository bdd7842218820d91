/*
 * RequestOptions subclass whose chained setters forward to the superclass and cast the result back
 * to ConfigRequestOptions, so a caller can keep chaining without losing this type.
 * ImageRequestManager copies any plain RequestOptions into a fresh instance of this class through
 * applyOptions before storing it. Each cast holds only while the superclass returns either this
 * object or a clone of it, since a clone keeps its runtime class.
 */
package app.ui;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.Key;

public final class ConfigRequestOptions extends RequestOptions {
    /**
     * Same body as apply, but it takes a wildcard BaseRequestOptions; ImageRequestManager calls it
     * on a new instance to copy another options object's settings into it.
     */
    public final ConfigRequestOptions applyOptions(BaseRequestOptions<?> other) {
        return (ConfigRequestOptions) super.apply(other);
    }

    @Override
    public final ConfigRequestOptions apply(BaseRequestOptions other) {
        return (ConfigRequestOptions) super.apply(other);
    }

    @Override
    public final ConfigRequestOptions autoClone() {
        return (ConfigRequestOptions) super.autoClone();
    }

    /**
     * Returns the same as clone(), already typed as ConfigRequestOptions.
     */
    public final ConfigRequestOptions cloneOptions() {
        return (ConfigRequestOptions) super.clone();
    }

    @Override
    public final ConfigRequestOptions decode(Class resourceClass) {
        return (ConfigRequestOptions) super.decode(resourceClass);
    }

    @Override
    public final ConfigRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (ConfigRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public final ConfigRequestOptions downsample(DownsampleStrategy strategy) {
        return (ConfigRequestOptions) super.downsample(strategy);
    }

    /**
     * Unlike the other overrides, this locks through the superclass and then returns this
     * itself.
     */
    @Override
    public final ConfigRequestOptions lock() {
        super.lock();
        return this;
    }

    @Override
    public final ConfigRequestOptions optionalCenterCrop() {
        return (ConfigRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public final ConfigRequestOptions optionalCenterInside() {
        return (ConfigRequestOptions) super.optionalCenterInside();
    }

    @Override
    public final ConfigRequestOptions optionalCircleCrop() {
        return (ConfigRequestOptions) super.optionalCircleCrop();
    }

    /**
     * Width and height are forwarded unchanged; only the return type is narrowed.
     */
    @Override
    public final ConfigRequestOptions override(int width, int height) {
        return (ConfigRequestOptions) super.override(width, height);
    }

    @Override
    public final ConfigRequestOptions placeholder(int resourceId) {
        return (ConfigRequestOptions) super.placeholder(resourceId);
    }

    @Override
    public final ConfigRequestOptions set(Option option, Object value) {
        return (ConfigRequestOptions) super.set(option, value);
    }

    @Override
    public final ConfigRequestOptions timeout(int timeoutMs) {
        return (ConfigRequestOptions) super.timeout(timeoutMs);
    }

    @Override
    public final ConfigRequestOptions useAnimationPool(boolean flag) {
        return (ConfigRequestOptions) super.useAnimationPool(flag);
    }

    @Override
    public final ConfigRequestOptions signature(Key key) {
        return (ConfigRequestOptions) super.signature(key);
    }

    /**
     * Same as cloneOptions; both give a separate copy rather than this object, so later changes to
     * the copy do not reach the original.
     */
    @Override
    public final ConfigRequestOptions clone() {
        return (ConfigRequestOptions) super.clone();
    }
}
