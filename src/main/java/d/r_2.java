/*
 * Holds a selector a and a payload b whose type depends on it: an empty deque by default, a value
 * looked up from s.k_2.a for kinds 1 and 2, a ViewGroup's overlay for kind 4, a Field for kind 6,
 * or any object passed directly. The method i streams an InputStream into a file through a buffer
 * borrowed from the pool held in b. toString prints the Field only for kind 6.
 */
package d;

import android.util.Log;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Objects;

import s.c0_2;

public final class r_2 implements v3.d_2 {
  public final int a;
  public final Object b;

  public r_2(int kind) {
    this.a = kind;
    // Kinds 1 and 2 fetch b from s.k_2.a by class; any other kind gets a new ArrayDeque.
    switch (kind) {
      case 1: {
        b = s.k_2.a.b(c0_2.class);
        return;
      }
      case 2 : {
        b = s.k_2.a.b(s.o_2.class);
        return;
      }
      default: {
        b = new ArrayDeque<>();
        return;
      }
    }
  }

  /** Copies the given input stream into the file, using a pooled buffer. */
  @Override
  public final boolean i(Object data, File file, v3.h_2 options) {
    InputStream inputStream = (InputStream) data;

    y3.b_2 arrayPool =
			(y3.b_2) b;
    // b must be a y3.b_2 pool here; the 65536-byte buffer borrowed with c is returned with d in
    // finally, whether or not the copy succeeds.
    byte[] typedArray = 
    		(byte[]) arrayPool.c(byte[].class, 65536); 

    boolean typedArrayLoaded = false;
    OutputStream fileOutputStream = null;
    try {
      fileOutputStream = new FileOutputStream(file);

      int read;
      while ((read = inputStream.read(typedArray)) != -1)
        fileOutputStream.write(typedArray, 0, read);
      // Closing inside the try means a failed close counts as an error and i returns false; the
      // second close in finally then has no effect.
      fileOutputStream.close();
      typedArrayLoaded = true;
    } catch (IOException e) {
      if (Log.isLoggable("StreamEncoder", 3))
				Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
    } finally {
      // Null when the FileOutputStream constructor itself threw, so there is nothing to close.
      if (fileOutputStream != null) {
        try {
				  fileOutputStream.close();
			  } catch (IOException ee) { }
      }
			arrayPool.d(typedArray);
    }
    return typedArrayLoaded;
  }

  @Override
  public final String toString() {
    switch (a) {
      case 6 : {
				return ((Field) b).toString();
			}
      default: return super.toString();
    }
  }

	public r_2(int kind, Object v) {
		this.a = kind;
		this.b = v;
	}

	public r_2(ViewGroup group) {
		super();
		this.a = 4;
		this.b = group.getOverlay();
	}

  public r_2(final Field field) {
		super();
		this.a = 6;
		Objects.requireNonNull(field);
		this.b = field;
	} 
}
