/*
 * File helpers built on Kotlin's closeFinally pattern, which closes a stream and attaches any
 * close failure to an earlier error. saveBitmap writes a JPEG and rethrows failures unchecked.
 * copyStream reports failure through its return value. closeQuietly drops only checked close
 * errors.
 */
package app.core;

import android.graphics.Bitmap;

import kotlin.Unit;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public final class FileUtils {

    /**
     * RuntimeExceptions, including the NullPointerException from a null argument, are rethrown;
     * only checked exceptions such as IOException are dropped.
     */
    public static final void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception unused) {
        }
    }

    public static void saveBitmap(File file, Bitmap bitmap) {
        try {
            // JPEG at quality 100 keeps the most detail, but it does not keep transparency, and
            // any existing file is overwritten.
            Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            Throwable cause = null;
            try {
                bitmap.compress(compressFormat, 100, fileOutputStream);
                fileOutputStream.flush();
                Unit unit = Unit.INSTANCE;
            } catch (Throwable th) {
                cause = th;
                throw th;
            } finally {
                kotlin.io.CloseableKt.closeFinally(fileOutputStream, cause);
            }
        } catch (Throwable th) {
            // sneakyThrow never returns. The throw here only satisfies the compiler while the
            // original checked exception propagates undeclared.
            throw sneakyThrow(th);
        }
    }

    public static final boolean copyStream(File file, InputStream inputStream) {
        // A null stream returns false before the target file is created or truncated.
        if (inputStream == null) {
            return false;
        }
        try {
            Throwable inputCause = null;
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                // The FileOutputStream is wrapped in an 8192-byte buffer, the same size as the
                // copy buffer.
                BufferedOutputStream bufferedOutputStream = (Object) fileOutputStream instanceof BufferedOutputStream ? (BufferedOutputStream) (Object) fileOutputStream : new BufferedOutputStream(fileOutputStream, 8192);
                Throwable outputCause = null;
                try {
                    kotlin.io.ByteStreamsKt.copyTo(inputStream, bufferedOutputStream, 8192);
                } catch (Throwable th) {
                    outputCause = th;
                    throw th;
                } finally {
                    kotlin.io.CloseableKt.closeFinally(bufferedOutputStream, outputCause);
                }
            } catch (Throwable th) {
                inputCause = th;
                throw th;
            } finally {
                // The caller's input stream is closed here in every case, after the output, even
                // when opening the file fails.
                kotlin.io.CloseableKt.closeFinally(inputStream, inputCause);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
