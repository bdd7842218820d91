/*
 * Holds one GTP command word per instance; withArgs turns it into the line an engine sends.
 */
package app.gtp;

import android.text.TextUtils;

public class GtpCommand {
    public static final GtpCommand nameCmd = new GtpCommand("name");
    public static final GtpCommand versionCmd = new GtpCommand("version");
    public static final GtpCommand boardSizeCmd = new GtpCommand("boardsize");
    public static final GtpCommand komiCmd = new GtpCommand("komi");
    public static final GtpCommand playCmd = new GtpCommand("play");
    public static final GtpCommand undoCmd = new GtpCommand("undo");
    public static final GtpCommand clearBoardCmd = new GtpCommand("clear_board");

    public final String name;

    public GtpCommand(final String name) {
        this.name = name;
    }

    /**
     * Skips null or empty arguments and trims the trailing space, so playCmd.withArgs("B", "",
     * "D4") gives "play B D4" and nameCmd.withArgs() gives "name".
     */
    public final String withArgs(final String... args) {
        final StringBuilder cmd = new StringBuilder();
        cmd.append(name).append(" ");
        for (final String arg : args) {
            if (!TextUtils.isEmpty(arg)) {
                cmd.append(arg).append(" ");
            }
        }
        return cmd.toString().trim();
    }
}
