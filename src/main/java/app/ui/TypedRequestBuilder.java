/*
 * Glide RequestBuilder subclass that ImageRequestManager creates for each request, so that chained
 * calls keep returning this type. Each override forwards its arguments to the superclass and casts
 * the result back, which holds as long as the superclass returns this builder or a clone of it.
 */
package app.ui;

import android.content.Context;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.Key;

/**
 * The superclass is raw, so TranscodeType appears only in return types and nothing ties it to the
 * class value given to the constructor.
 */
public final class TypedRequestBuilder<TranscodeType> extends RequestBuilder {
    /**
     * Both load overloads go through load(Object), which takes any model object.
     */
    @Override
    public final RequestBuilder<TranscodeType> load(Object obj) {
        return (TypedRequestBuilder) super.load(obj);
    }

    @Override
    public final RequestBuilder load(String str) {
        return (TypedRequestBuilder) super.load(str);
    }

    /**
     * apply and applyToRequest both apply through the superclass, and cloneOptions, clone and
     * cloneRequest all clone through it, so each group behaves the same.
     */
    @Override
    public final TypedRequestBuilder<TranscodeType> apply(BaseRequestOptions other) {
        return (TypedRequestBuilder) super.apply(other);
    }

    /**
     * Declared to return BaseRequestOptions although the value is a TypedRequestBuilder, so
     * callers must cast it before chaining builder methods.
     */
    public final BaseRequestOptions cloneOptions() {
        return (TypedRequestBuilder) super.clone();
    }

    @Override
    public final TypedRequestBuilder<TranscodeType> clone() {
        return (TypedRequestBuilder) super.clone();
    }

    @Override
    public final TypedRequestBuilder<TranscodeType> decode(Class resourceClass) {
        return (TypedRequestBuilder) super.decode(resourceClass);
    }

    @Override
    public final TypedRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        return (TypedRequestBuilder) super.diskCacheStrategy(strategy);
    }

    @Override
    public final TypedRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
        return (TypedRequestBuilder) super.downsample(strategy);
    }

    /**
     * Locks through the superclass and then returns this itself.
     */
    @Override
    public final TypedRequestBuilder<TranscodeType> lock() {
        super.lock();
        return this;
    }

    @Override
    public final TypedRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (TypedRequestBuilder) super.optionalCenterCrop();
    }

    @Override
    public final TypedRequestBuilder<TranscodeType> optionalCenterInside() {
        return (TypedRequestBuilder) super.optionalCenterInside();
    }

    @Override
    public final TypedRequestBuilder<TranscodeType> optionalCircleCrop() {
        return (TypedRequestBuilder) super.optionalCircleCrop();
    }

    @Override
    public final TypedRequestBuilder<TranscodeType> override(int width, int height) {
        // override, placeholder, timeout and the other setters below forward their arguments
        // unchanged and only narrow the return type.
        return (TypedRequestBuilder) super.override(width, height);
    }

    @Override
    public final TypedRequestBuilder<TranscodeType> placeholder(int resourceId) {
        return (TypedRequestBuilder) super.placeholder(resourceId);
    }

    @Override
    public final TypedRequestBuilder<TranscodeType> set(Option option, Object value) {
        return (TypedRequestBuilder) super.set(option, value);
    }

    @Override
    public final TypedRequestBuilder<TranscodeType> signature(Key key) {
        return (TypedRequestBuilder) super.signature(key);
    }

    @Override
    public final TypedRequestBuilder<TranscodeType> timeout(int timeoutMs) {
        return (TypedRequestBuilder) super.timeout(timeoutMs);
    }

    @Override
    public final TypedRequestBuilder<TranscodeType> useAnimationPool(boolean flag) {
        return (TypedRequestBuilder) super.useAnimationPool(flag);
    }

    /**
     * Adds to any listeners already set on this builder rather than replacing them.
     */
    @Override
    public final TypedRequestBuilder<TranscodeType> addListener(RequestListener requestListener) {
        return (TypedRequestBuilder) super.addListener(requestListener);
    }

    /**
     * Declared to return plain RequestBuilder, unlike apply, which returns
     * TypedRequestBuilder<TranscodeType>.
     */
    public final RequestBuilder applyToRequest(BaseRequestOptions other) {
        return (TypedRequestBuilder) super.apply(other);
    }

    public final RequestBuilder cloneRequest() {
        // Each call yields a separate copy, so changes made to it do not reach this builder.
        return (TypedRequestBuilder) super.clone();
    }

    /**
     * transcodeClass is the resource type the builder yields; ImageRequestManager.as passes
     * Drawable.class for asDrawable and its own argument otherwise.
     */
    public TypedRequestBuilder(Glide glide, RequestManager requestManager, Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }
}
