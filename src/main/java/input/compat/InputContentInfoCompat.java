/*
 * Version-independent holder for committed rich content: a content URI, a description and a link
 * URI. It delegates to one of two backings chosen at construction. From API 25 on it wraps the
 * platform InputContentInfo; below that it uses a plain value holder. Callers see the same
 * interface either way, but unwrap and requestPermission act only with the platform-backed one.
 */
package input.compat;

import android.content.ClipDescription;
import android.net.Uri;
import android.os.Build;
import android.view.inputmethod.InputContentInfo;

public final class InputContentInfoCompat {
    /**
     * Set once by the constructor; every getter goes through it.
     */
    public final InputContentInfoImpl impl;

    /**
     * Common interface for both backings; unwrap yields the platform object when one exists.
     */
    public interface InputContentInfoImpl {
        ClipDescription getDescription();

        Object unwrap();

        Uri getContentUri();

        void requestPermission();

        Uri getLinkUri();
    }

    public static final class InputContentInfoApi25 implements InputContentInfoImpl {
        public final InputContentInfo info;

        /**
         * Takes the platform object as Object and casts it, so any other type fails with
         * ClassCastException.
         */
        public InputContentInfoApi25(Object obj) {
            this.info = (InputContentInfo) obj;
        }

        public InputContentInfoApi25(Uri uri, ClipDescription clipDescription, Uri uri2) {
            this.info = new InputContentInfo(uri, clipDescription, uri2);
        }

        @Override
        public final Uri getContentUri() {
            return this.info.getContentUri();
        }

        @Override
        public final ClipDescription getDescription() {
            return this.info.getDescription();
        }

        @Override
        public final Uri getLinkUri() {
            return this.info.getLinkUri();
        }

        @Override
        public final Object unwrap() {
            return this.info;
        }

        @Override
        public final void requestPermission() {
            // Forwards to the platform object, which requests read access to the content URI.
            this.info.requestPermission();
        }
    }

    public static final class InputContentInfoBase implements InputContentInfoImpl {
        public final Uri contentUri;
        public final ClipDescription description;
        public final Uri linkUri;

        public InputContentInfoBase(Uri uri, ClipDescription clipDescription, Uri uri2) {
            this.contentUri = uri;
            this.description = clipDescription;
            this.linkUri = uri2;
        }

        @Override
        public final Uri getContentUri() {
            return this.contentUri;
        }

        @Override
        public final ClipDescription getDescription() {
            return this.description;
        }

        @Override
        public final Uri getLinkUri() {
            return this.linkUri;
        }

        @Override
        public final Object unwrap() {
            // With no platform object there is nothing to unwrap, so null is returned.
            return null;
        }

        /**
         * No-op, because this backing holds only the values given to it.
         */
        @Override
        public final void requestPermission() {
        }
    }

    public InputContentInfoCompat(Uri uri, ClipDescription clipDescription, Uri uri2) {
        // The version check picks the backing once; later calls never recheck it.
        if (Build.VERSION.SDK_INT >= 25) {
            this.impl = new InputContentInfoApi25(uri, clipDescription, uri2);
        } else {
            this.impl = new InputContentInfoBase(uri, clipDescription, uri2);
        }
    }

    /**
     * Wraps an existing platform-backed object without building a new one, as
     * CommitContentConnection does.
     */
    public InputContentInfoCompat(InputContentInfoApi25 inputContentInfoApi25) {
        this.impl = inputContentInfoApi25;
    }
}
