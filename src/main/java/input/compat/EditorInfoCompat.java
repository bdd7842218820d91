/*
 * Helpers that attach surrounding text and selection bounds to an EditorInfo. They work either
 * through extras keys or through the platform method available from API 29.
 */
package input.compat;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.inputmethod.EditorInfo;

@SuppressLint({"PrivateConstructorForUtilityClass"})
public final class EditorInfoCompat {
    public static final String[] emptyArray = new String[0];

    public static final class Api29Impl {
        public static void setSubText(EditorInfo editorInfo, CharSequence charSequence) {
            // Passes 0 as the offset, so the given text is treated as starting at the beginning of
            // the editor content.
            editorInfo.setInitialSurroundingSubText(charSequence, 0);
        }
    }

    public static void setSurroundingText(EditorInfo editorInfo, CharSequence charSequence, int i, int i2) {
        // Creates the extras bundle only when it is absent, keeping any values already stored.
        if (editorInfo.extras == null) {
            editorInfo.extras = new Bundle();
        }
        // Null text is stored as null under the text key.
        SpannableStringBuilder spannableStringBuilder = charSequence != null ? new SpannableStringBuilder(charSequence) : null;
        editorInfo.extras.putCharSequence("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT", spannableStringBuilder);
        // i and i2 are the selection head and end, stored alongside the text.
        editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD", i);
        editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END", i2);
    }
}
