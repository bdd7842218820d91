/*
 * Decodes animated WebP, and from API level S animated AVIF, into AnimatedImageDrawable resources
 * with the platform ImageDecoder. The outer class holds the header parsers and the array pool. The
 * two nested decoders, one for ByteBuffer input and one for InputStream input, use these in
 * handles to check the image type. They then pass their data to the shared static decode, whose
 * result is wrapped in AnimatedDrawableResource.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.b_2;

import decoder.AnimatedImageOptions;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import util.BitmapUtil;
import util.ByteBufferUtils;

import load.DecodeOptions;
import load.ResourceDecoder;

import resource.Resource;

import pool.ArrayPool;

public final class AnimatedImageDecoder {
    public final List<ImageHeaderParser> parsers;
    public final ArrayPool pool;

    public AnimatedImageDecoder(ArrayList<ImageHeaderParser> parsers, ArrayPool byteArrayPool) {
        this.parsers = parsers;
        this.pool = byteArrayPool;
    }

    /**
     * Resource wrapper that reports a byte size for cache accounting and stops the animation when
     * recycled.
     */
    public static final class AnimatedDrawableResource implements Resource<Drawable> {
        public final AnimatedImageDrawable drawable;

        public AnimatedDrawableResource(AnimatedImageDrawable drawable) {
            this.drawable = drawable;
        }

        @Override
        public Class<Drawable> getResourceClass() {
            return Drawable.class;
        }

        @Override
        public int getSize() {
            // Estimated as two full ARGB_8888 frames: a 100×50 image has 5000 pixels, so the size
            // is 5000 times the bytes per pixel times 2.
            int area = drawable.getIntrinsicWidth()
                    * drawable.getIntrinsicHeight();
            return BitmapUtil.getBytesPerPixel(Bitmap.Config.ARGB_8888) * area * 2;
        }

        @Override
        public void recycle() {
            // Stops playback and removes callbacks so the recycled drawable no longer triggers
            // them.
            drawable.stop();
            drawable.clearAnimationCallbacks();
        }

        @Override
        public Drawable get() {
            return drawable;
        }
    }

    public static final class ByteBufferAnimatedDecoder implements ResourceDecoder<ByteBuffer, Drawable> {
        public final AnimatedImageDecoder decoder;

        public ByteBufferAnimatedDecoder(AnimatedImageDecoder decoder) {
            this.decoder = decoder;
        }

        @Override
        public boolean handles(ByteBuffer source, DecodeOptions options) throws IOException {
            // A null buffer counts as UNKNOWN, so handles returns false.
            ImageHeaderParser.ImageType type = source != null
                    ? ImageHeaderParserUtils.d(decoder.parsers, new b_2(source)) : ImageHeaderParser.ImageType.UNKNOWN;
            // AVIF is accepted only from API level S; all other types, including still WebP, give
            // false.
            return type == ImageHeaderParser.ImageType.ANIMATED_WEBP
                    || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                    && type == ImageHeaderParser.ImageType.ANIMATED_AVIF);
        }

        @Override
        public Resource<Drawable> decode(ByteBuffer source, int width, int height, DecodeOptions options) throws IOException {
            ImageDecoder.Source imageSource = ImageDecoder.createSource(source);
            return AnimatedImageDecoder.decode(imageSource, width, height, options);
        }
    }

    public static final class InputStreamAnimatedDecoder implements ResourceDecoder<InputStream, Drawable> {
        public final AnimatedImageDecoder decoder;

        public InputStreamAnimatedDecoder(AnimatedImageDecoder decoder) {
            this.decoder = decoder;
        }

        @Override
        public boolean handles(InputStream source, DecodeOptions options) throws IOException {
            ImageHeaderParser.ImageType type = ImageHeaderParserUtils.c(decoder.pool, source, decoder.parsers);
            return type == ImageHeaderParser.ImageType.ANIMATED_WEBP
                    || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                    && type == ImageHeaderParser.ImageType.ANIMATED_AVIF);
        }

        @Override
        public Resource<Drawable> decode(InputStream source, int width, int height, DecodeOptions options) throws IOException {
            // The stream is read fully into a ByteBuffer first, because the platform source here
            // is built from a buffer.
            ImageDecoder.Source imageDecoderSource = ImageDecoder.createSource(ByteBufferUtils.toByteBuffer(source));
            return AnimatedImageDecoder.decode(imageDecoderSource, width, height, options);
        }
    }

    public static AnimatedDrawableResource decode(ImageDecoder.Source source, int width, int height, DecodeOptions options) throws IOException {
        // The requested size and options travel in AnimatedImageOptions, which the platform
        // decoder calls as its header listener.
        Drawable decoded = ImageDecoder.decodeDrawable(source, new AnimatedImageOptions(width, height, options));
        // A still image decodes to another drawable type and is rejected with an IOException
        // rather than returned.
        if (decoded instanceof AnimatedImageDrawable) {
            return new AnimatedDrawableResource(((AnimatedImageDrawable) decoded));
        } else {
            throw new IOException("Received unexpected drawable type for animated image, failing: " + decoded);
        }
    }
}
