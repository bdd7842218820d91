package input.compat;

import android.os.Bundle;

/**
 * Receives content committed through a CommitContentConnection (androidx.core's
 * InputConnectionCompat.OnCommitContentListener, over this package's InputContentInfoCompat).
 * Returns true when it took the content, false to let the wrapped connection handle it.
 */
public interface CommitContentListener {
    boolean onCommitContent(InputContentInfoCompat inputContentInfo, int flags, Bundle opts);
}
