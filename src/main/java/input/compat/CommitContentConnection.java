/*
 * Input connection wrapper that gives a listener the first chance at committed rich content. The
 * platform content info is wrapped in the compat type and offered to the listener; only if the
 * listener declines does the wrapped connection receive the call.
 */
package input.compat;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;


public final class CommitContentConnection extends InputConnectionWrapper {
    public final CommitContentListener listener;

    public CommitContentConnection(InputConnection inputConnection, CommitContentListener captureSettings) {
        // false means setTarget cannot later replace the wrapped connection.
        super(inputConnection, false);
        this.listener = captureSettings;
    }

    @Override
    public final boolean commitContent(InputContentInfo inputContentInfo, int i, Bundle bundle) {
        InputContentInfoCompat inputContentInfoCompat;
        // Below API 25, or with null content, the listener receives null rather than a wrapper.
        if (inputContentInfo == null || Build.VERSION.SDK_INT < 25) {
            inputContentInfoCompat = null;
        } else {
            inputContentInfoCompat = new InputContentInfoCompat(new InputContentInfoCompat.InputContentInfoApi25(inputContentInfo));
        }
        // A true result means the listener consumed the content, and the wrapped connection is not
        // called.
        if (this.listener.onCommitContent(inputContentInfoCompat, i, bundle)) {
            return true;
        }
        return super.commitContent(inputContentInfo, i, bundle);
    }
}
