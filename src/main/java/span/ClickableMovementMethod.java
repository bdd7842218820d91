package span;

import android.text.method.LinkMovementMethod;

/**
 * Passes taps on a TextView to the clickable spans of its text.
 */
public final class ClickableMovementMethod extends LinkMovementMethod {
}
