/*
 * Immutable, serializable wrapper for one int, returned by GtpEngine.execute.
 */
package app.gtp;

import java.io.Serializable;

public final class IntHolder implements Serializable {
    public final int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
