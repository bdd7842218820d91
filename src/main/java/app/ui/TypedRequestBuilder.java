package app.ui;

import android.content.Context;

import bitmap.DownsampleStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import engine.DiskCacheStrategy;
import load.Option;
import request.BaseRequestOptions;
import request.RequestListener;
import signature.SignatureKey;

/**
 * Glide RequestBuilder subclass whose overrides cast each result to this type, so chained calls
 * keep it.
 */
public final class TypedRequestBuilder<TranscodeType> extends RequestBuilder {
    /**
     * Both load overloads go through loadGeneric, which takes any model object.
     */
    @Override
    public final RequestBuilder<TranscodeType> load(Object obj) {
        return (TypedRequestBuilder) loadGeneric(obj);
    }

    @Override
    public final RequestBuilder load(String str) {
        return (TypedRequestBuilder) loadGeneric(str);
    }

    /**
     * apply delegates to applyToRequest, and cloneOptions and clone both delegate to cloneRequest,
     * so each pair behaves the same.
     */
    @Override
    public final BaseRequestOptions apply(BaseRequestOptions other) {
        return (TypedRequestBuilder) super.applyToRequest(other);
    }

    @Override
    public final BaseRequestOptions cloneOptions() {
        return (TypedRequestBuilder) super.cloneRequest();
    }

    @Override
    public final TypedRequestBuilder<TranscodeType> clone() {
        return (TypedRequestBuilder) super.cloneRequest();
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
     * Sets the lock flag directly and returns this without calling the superclass.
     */
    @Override
    public final TypedRequestBuilder<TranscodeType> lock() {
        isLocked = true;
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
        return (TypedRequestBuilder) super.override(width, height);
    }

    @Override
    public final TypedRequestBuilder<TranscodeType> placeholder() {
        return (TypedRequestBuilder) super.placeholder();
    }

    @Override
    public final TypedRequestBuilder<TranscodeType> set(Option option, Object value) {
        return (TypedRequestBuilder) super.set(option, value);
    }

    @Override
    public final TypedRequestBuilder<TranscodeType> signature(SignatureKey key) {
        return (TypedRequestBuilder) super.signature(key);
    }

    @Override
    public final TypedRequestBuilder<TranscodeType> timeout() {
        return (TypedRequestBuilder) super.timeout();
    }

    @Override
    public final TypedRequestBuilder<TranscodeType> useAnimationPool() {
        return (TypedRequestBuilder) super.useAnimationPool();
    }

    @Override
    public final TypedRequestBuilder<TranscodeType> addListener(RequestListener requestListener) {
        return (TypedRequestBuilder) super.addListener(requestListener);
    }

    @Override
    public final RequestBuilder applyToRequest(BaseRequestOptions other) {
        return (TypedRequestBuilder) super.applyToRequest(other);
    }

    @Override
    public final RequestBuilder cloneRequest() {
        return (TypedRequestBuilder) super.cloneRequest();
    }

    /**
     * ImageRequestManager.as builds one of these for whatever resource class it is asked for.
     */
    public TypedRequestBuilder(Glide glide, RequestManager requestManager, Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }
}
