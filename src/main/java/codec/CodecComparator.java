/*
 * Orders codec registry entries by the class in each entry's info: AltCodec entries rank 0,
 * MediaCodec entries rank 2, and any other class ranks 1, so an ascending sort puts AltCodec first
 * and MediaCodec last.
 */
package codec;

import android.media.MediaCodec;

import java.util.Comparator;

import app.media.AltCodec;

import app.codecs.CodecRegistry;

/**
 * A comparator for codecs.
 */
public final class CodecComparator implements Comparator<CodecRegistry.Entry> {

    public final CodecFlags owner;

    /**
     * Creates a comparator.
     */
    public CodecComparator(CodecFlags owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(CodecRegistry.Entry a, CodecRegistry.Entry b) {
        // Ranks lie in 0..2, so the difference stays in -2..2 and cannot overflow; for example,
        // AltCodec against MediaCodec gives 0 - 2 = -2, which sorts a before b.
        return convert(a.getInfo().codecClass) - convert(b.getInfo().codecClass);
    }

    /**
     * Ranks AltCodec entries first and MediaCodec entries last.
     */
    private int convert(Class<?> codecClass) {
        int result;
        if (codecClass == MediaCodec.class) {
            result = 2;
        } else if (codecClass == AltCodec.class) {
            result = 0;
        } else {
            result = 1;
        }
        return result;
    }
}
