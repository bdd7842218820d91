package app.ui;

import bitmap.DownsampleStrategy;
import engine.DiskCacheStrategy;
import load.Option;
import request.BaseRequestOptions;
import request.RequestOptions;
import signature.SignatureKey;

/**
 * RequestOptions subclass whose overrides only narrow the return type, so chained calls keep
 * returning this type.
 */
public final class ConfigRequestOptions extends RequestOptions {
    /**
     * Non-override entry point that copies plain options into this type;
     * ImageRequestManager.setRequestOptions relies on it.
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

    @Override
    public final ConfigRequestOptions cloneOptions() {
        return (ConfigRequestOptions) super.cloneOptions();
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
     * Unlike the other overrides, this sets the lock flag directly and returns this without
     * calling the superclass.
     */
    @Override
    public final ConfigRequestOptions lock() {
        isLocked = true;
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

    @Override
    public final ConfigRequestOptions override(int width, int height) {
        return (ConfigRequestOptions) super.override(width, height);
    }

    @Override
    public final ConfigRequestOptions placeholder() {
        return (ConfigRequestOptions) super.placeholder();
    }

    @Override
    public final ConfigRequestOptions set(Option option, Object value) {
        return (ConfigRequestOptions) super.set(option, value);
    }

    @Override
    public final ConfigRequestOptions timeout() {
        return (ConfigRequestOptions) super.timeout();
    }

    @Override
    public final ConfigRequestOptions useAnimationPool() {
        return (ConfigRequestOptions) super.useAnimationPool();
    }

    @Override
    public final ConfigRequestOptions signature(SignatureKey key) {
        return (ConfigRequestOptions) super.signature(key);
    }

    /**
     * Returns a copy made by cloneOptions, typed as this class.
     */
    @Override
    public final Object clone() {
        return (ConfigRequestOptions) super.cloneOptions();
    }
}
