/*
 * Encodes and decodes VersionedParcel fields over an android.os.Parcel, framing each field as an
 * int length, an int key and then its payload. Writing goes through setOutputField, which leaves a
 * length placeholder, then the value writers, then finishMarker or closeField, which back-fills
 * the length once the end of the payload is known. Reading goes through readField, which hops from
 * frame to frame using those lengths within dataStart to dataEnd, leaving the parcel positioned
 * just after the key of the frame it finds. Sub-codecs from createSubParcel share the parcel and
 * the three reflection caches.
 */
package app.parcel;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.versionedparcelable.VersionedParcel;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

public final class ParcelCodec extends VersionedParcel {
    /**
     * Maps each field key to the parcel position of that field's length placeholder; currentMarker
     * is the key of the open field, or -1 when none has been started.
     */
    public final SparseIntArray markers = new SparseIntArray();
    public int currentMarker = -1;
    public final String prefix;
    public final Parcel parcel;
    public final int dataStart;
    public final int dataEnd;
    /**
     * readPos is where the next frame header starts; currentKey is the key of the last header
     * read, or -1 before any has been read.
     */
    public int readPos;
    public int currentKey = -1;

    public ParcelCodec(Parcel parcel, int dataStart, int dataEnd, String prefix, ArrayMap<String, Method> readMethodCache, ArrayMap<String, Method> writeMethodCache, ArrayMap<String, Class> classCache) {
        super(readMethodCache, writeMethodCache, classCache);
        this.parcel = parcel;
        this.readPos = this.dataStart = dataStart;
        this.dataEnd = dataEnd;
        this.prefix = prefix;
    }

    public ParcelCodec(Parcel parcel) {
        // Covers the parcel from its current position to its data size, with an empty prefix and
        // fresh caches.
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap<String, Method>(), new ArrayMap<String, Method>(), new ArrayMap<String, Class>());
    }

    @Override
    public final ParcelCodec createSubParcel() {
        // The child range starts at the parcel's current position. It ends at readPos, the start
        // of the next frame, once this codec has read a frame header, and at this codec's own end
        // otherwise. The prefix gains two spaces per nesting level.
        return new ParcelCodec(parcel, parcel.dataPosition(), readPos == dataStart ? dataEnd : readPos, prefix + "  ", mReadCache, mWriteCache, mParcelizerCache);
    }

    /**
     * Writes the length of the field that is currently being written in front of it.
     */
    public final void finishMarker() {
        // The stored length counts from the placeholder itself, so it includes the 8 bytes of
        // length and key: a placeholder at 100 followed by the key and one int payload ends at 112
        // and stores 12, which is exactly the step readField adds to readPos.
        int marker = currentMarker;
        if (marker >= 0) {
            int pos = markers.get(marker);
            int endPos = this.parcel.dataPosition();
            this.parcel.setDataPosition(pos);
            this.parcel.writeInt(endPos - pos);
            this.parcel.setDataPosition(endPos);
        }
    }

    @Override
    public final boolean readBoolean() {
        // Any non-zero int reads as true, matching the 1 and 0 that writeBoolean writes.
        return this.parcel.readInt() != 0;
    }

    @Override
    public final byte[] readByteArray() {
        Parcel parcel = this.parcel;
        int len = parcel.readInt();
        // A negative length is how writeByteArray marks null.
        if (len < 0) {
            return null;
        } else {
            byte[] bytes = new byte[len];
            parcel.readByteArray(bytes);
            return bytes;
        }
    }

    @Override
    public final CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.parcel);
    }

    @Override
    public final boolean readField(int key) {
        // Each pass reads one header at readPos and jumps readPos ahead by its stored length; when
        // the key matches, the parcel sits just past that key, at the payload.
        while (this.readPos < this.dataEnd) {
            if (currentKey == key) {
                return true;
            }
            // Keys are compared by their decimal strings, and scanning stops once the current key
            // sorts after the wanted one in that order. At currentKey 9 a request for 10 fails,
            // since "9" sorts after "10", while at currentKey 10 a request for 9 keeps scanning.
            // The initial -1 sorts before any non-negative key.
            if (String.valueOf(currentKey).compareTo(String.valueOf(key)) > 0) {
                return false;
            }
            int pos = this.readPos;
            Parcel parcel = this.parcel;
            parcel.setDataPosition(pos);
            int readnext = parcel.readInt();
            this.currentKey = parcel.readInt();
            this.readPos += readnext;
        }
        return this.currentKey == key;
    }

    @Override
    public final int readInt() {
        return this.parcel.readInt();
    }

    @Override
    public final <T extends Parcelable> T readParcelable() {
        // Parcelable classes are looked up with this class's class loader; readBundle does the
        // same.
        return this.parcel.readParcelable(ParcelCodec.class.getClassLoader());
    }

    @Override
    public final String readString() {
        return this.parcel.readString();
    }

    @Override
    public final void setOutputField(int key) {
        // Closes any previous field first, so its length is written before the new header starts.
        finishMarker();
        this.currentMarker = key;
        this.markers.put(key, this.parcel.dataPosition());
        // Length placeholder, overwritten by finishMarker once the payload has been written.
        writeInt(0);
        writeInt(key);
    }

    @Override
    public final void writeBoolean(boolean z) {
        this.parcel.writeInt(z ? 1 : 0);
    }

    @Override
    public final void writeByteArray(byte[] bArr) {
        Parcel parcel = this.parcel;
        if (bArr != null) {
            parcel.writeInt(bArr.length);
            parcel.writeByteArray(bArr);
        } else {
            parcel.writeInt(-1);
        }
    }

    @Override
    public final void writeCharSequence(CharSequence charSequence) {
        TextUtils.writeToParcel(charSequence, this.parcel, 0);
    }

    @Override
    public final void writeInt(int key) {
        this.parcel.writeInt(key);
    }

    @Override
    public final void writeParcelable(Parcelable parcelable) {
        this.parcel.writeParcelable(parcelable, 0);
    }

    @Override
    public final void writeString(String str) {
        this.parcel.writeString(str);
    }

    // The rest of VersionedParcel's field types, as the parcel itself writes and reads them.
    @Override
    protected final void closeField() {
        finishMarker();
    }

    @Override
    protected final void writeByteArray(byte[] bArr, int offset, int len) {
        if (bArr != null) {
            this.parcel.writeInt(len);
            // Only len bytes from offset are framed, so the int written is len, not the array
            // length.
            this.parcel.writeByteArray(bArr, offset, len);
        } else {
            this.parcel.writeInt(-1);
        }
    }

    @Override
    protected final void writeLong(long value) {
        this.parcel.writeLong(value);
    }

    @Override
    protected final void writeFloat(float value) {
        this.parcel.writeFloat(value);
    }

    @Override
    protected final void writeDouble(double value) {
        this.parcel.writeDouble(value);
    }

    @Override
    protected final void writeStrongBinder(IBinder binder) {
        this.parcel.writeStrongBinder(binder);
    }

    @Override
    protected final void writeStrongInterface(IInterface iInterface) {
        this.parcel.writeStrongInterface(iInterface);
    }

    @Override
    protected final void writeBundle(Bundle bundle) {
        this.parcel.writeBundle(bundle);
    }

    @Override
    protected final long readLong() {
        return this.parcel.readLong();
    }

    @Override
    protected final float readFloat() {
        return this.parcel.readFloat();
    }

    @Override
    protected final double readDouble() {
        return this.parcel.readDouble();
    }

    @Override
    protected final IBinder readStrongBinder() {
        return this.parcel.readStrongBinder();
    }

    @Override
    protected final Bundle readBundle() {
        return this.parcel.readBundle(ParcelCodec.class.getClassLoader());
    }
}
