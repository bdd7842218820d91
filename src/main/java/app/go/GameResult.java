/*
 * Holds a finished game's winner as a char and its winning margin, and formats them as a short
 * result string.
 */
package app.go;

import java.io.Serializable;

public final class GameResult implements Serializable {
    public final char winner;
    public final float margin;

    public GameResult(char winner, float margin) {
        this.winner = winner;
        this.margin = margin;
    }

    @Override
    public final String toString() {
        char c = this.winner;
        if (c == '0') {
            return "0";
        } else if (c == 'V') {
            return "Void";
        } else if (c == '?') {
            return "?";
        } else {
            // Otherwise prints winner, plus sign and margin: 'W' with 3.5 gives W+3.5, margins -1,
            // -2 and -3 give R, T and F, and any other margin not above zero leaves nothing after
            // the plus.
            return this.winner + "+" + (this.margin > 0.0f ? String.valueOf(this.margin) : -1.0f == this.margin ? "R" : -2.0f == this.margin ? "T" : -3.0f == this.margin ? "F" : "");
        }
    }
}
