/*
 * Base for a GTP engine connection. Subclasses supply send, which returns one reply, and execute,
 * while this class turns engine output lines into moves on the current AnalysisState. onOutputLine
 * parses analysis "info" lines, or a resign or pass message, into the state's move queue and then
 * calls every listener on that state. reset drops the state and marks the engine idle. A reply
 * counts as a success by its leading '='.
 */
package app.gtp;

import app.analysis.AnalysisMove;
import app.analysis.AnalysisState;
import app.analysis.AnalysisStateListener;

import android.text.TextUtils;

import app.codec.CodecUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class GtpEngine {
    public int boardSize = 19;

    public boolean idle = true;
    public String engineName;
    public AnalysisState analysis;
    public String version;
    /** The last command line sent; the clients skip an analyze command equal to it. */
    public String lastCommand;

    /**
     * True only for a non-empty reply whose first character is '='; null, empty and '?' error
     * replies give false.
     */
    public static boolean isSuccessResponse(String response) {
        return !TextUtils.isEmpty(response) && response.charAt(0) == '=';
    }

    /**
     * Clearing analysis makes onOutputLine ignore all further output until a new state is set.
     */
    public void reset() {
        idle = true;
        analysis = null;
    }

    public void onOutputLine(String line) {
        // Output is handled only while a state exists and its state field is 1; otherwise every
        // line is ignored.
        if ((analysis != null) && (analysis.state == 1)) {
            if (line.startsWith("info ")) {
                // Each info line replaces the whole candidate list rather than adding to it.
                analysis.queue.clear();
                boolean hasMove = false;

                // Several candidates share one line, so "info move D4 visits 10 info move Q16
                // visits 5" splits into two dumps.
                String[] dumps = line.substring(5).split(" info ");

                for (int i = 0; i < dumps.length; i++) {
                    AnalysisMove move = null;
                    String dump = dumps[i];

                    // Any parse failure drops just this candidate, such as a key with no value
                    // after it, where the j + 1 read runs past the end.
                    try {
                        move = new AnalysisMove();
                        String[] mLine = dump.trim().split(" ");

                        // Tokens come as key/value pairs; "pv" is followed by the rest of the variation
                        for (int j = 0; j < mLine.length; j++) {
                            String line0 = mLine[j];
                            if (line0.equals("pv")) {
                                // Everything after "pv" becomes the variation list and ends this
                                // candidate's parse, so pv must come last.
                                ArrayList<String> variations = new ArrayList<>(Arrays.asList(mLine));
                                List<String> subList = variations.subList(j + 1, mLine.length);

                                move.variations = new String[subList.size()];
                                subList.toArray(move.variations);
                                break;
                            } else {
                                String line1 = mLine[j + 1];
                                switch (line0) {
                                    case "move": {
                                        move.coordinate = line1;
                                        break;
                                    }
                                    case "visits": {
                                        move.playouts = CodecUtil.parseInt(line1);
                                        break;
                                    }
                                    case "winrate": {
                                        // Integer values are scaled by 10000
                                        if (line1.contains(".") || move.engine == 2) {
                                            float f = CodecUtil.parseFloat(line1, 0);
                                            move.value = f;
                                            if (f > 1.0f) {
                                                move.value = f / 10000.0f;
                                            }
                                        } else {
                                            move.value = CodecUtil.parseInt(line1) / 10000.0f;
                                        }
                                        break;
                                    }
                                    case "prior": {
                                        // Same rule as winrate but without the above-1 check, so a
                                        // decimal prior is kept as is.
                                        if (line1.contains(".") || move.engine == 2) {
                                            move.policy = CodecUtil.parseFloat(line1, 0);
                                        } else {
                                            move.policy = CodecUtil.parseInt(line1) / 10000.0f;
                                        }
                                        break;
                                    }
                                    case "lcb": {
                                        if (line1.contains(".") || move.engine == 2) {
                                            move.lcb = CodecUtil.parseFloat(line1, 0);
                                        } else {
                                            move.lcb = CodecUtil.parseInt(line1) / 10000.0f;
                                        }
                                        break;
                                    }
                                    case "order": {
                                        // Order arrives zero-based and is stored one-based, so 0
                                        // becomes 1; a stored 0 therefore means no order key was
                                        // seen.
                                        move.order = CodecUtil.parseInt(line1) + 1;
                                        break;
                                    }
                                    case "areas": {
                                        move.engine = 1;
                                        // areas marks the dump as engine 1 and stores its integer,
                                        // scaled by 10000, as lead.
                                        move.lead = CodecUtil.parseInt(line1) / 10000.0f;
                                        break;
                                    }
                                    case "scoreMean":
                                    case "scoreLead": {
                                        move.engine = 2;
                                        move.lead = CodecUtil.parseFloat(line1, 0);
                                        break;
                                    }
                                    case "scoreStdev": {
                                        move.engine = 2;
                                        move.complexity = CodecUtil.parseFloat(line1, 0);
                                        break;
                                    }
                                    case "utility": {
                                        move.engine = 2;
                                        move.utility = CodecUtil.parseFloat(line1, 0);
                                        break;
                                    }
                                }
                            }
                            // Together with the loop's own increment this steps two tokens, past
                            // the key and its value.
                            j++;
                        }
                        move.info = "info " + dump;
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                        move = null;
                    }
                    if (move != null) {
                        // Without an order key, the candidate's position in the line is used, so
                        // the third dump gets order 3.
                        if (move.order == 0) {
                            move.order = i + 1;
                        }
                        // Candidates with at most one visit and a zero lcb are dropped; the kept
                        // ones take the color of the analysis state.
                        if ((move.playouts > 1) || (move.lcb != 0)) {
                            move.color = analysis.color;
                            hasMove = true;
                            analysis.queue.add(move);
                        }
                    }
                }

                String[] ownerships = line.split("ownership ");
                if (ownerships.length > 1) {
                    String[] values = ownerships[1].split(" ");
                }
                // If no candidate survived, listeners are not told, even though the queue has
                // already been cleared.
                if (!hasMove) return;
            } else if (line.contains("I resign.")) {
                // Resign replaces the queue with a single move that has win value 0 and the
                // highest possible playout count.
                AnalysisMove resign = new AnalysisMove();
                resign.coordinate = "resign";
                resign.value = 0f;
                resign.playouts = Integer.MAX_VALUE;
                resign.color = analysis.color;
                analysis.queue.clear();
                analysis.queue.add(resign);
            } else if (line.contains("I pass.")) {
                // Pass replaces the queue with a single move of value 0.5 and the highest possible
                // playout count.
                AnalysisMove pass = new AnalysisMove();
                pass.coordinate = "pass";
                pass.value = 0.5f;
                pass.playouts = Integer.MAX_VALUE;
                analysis.queue.clear();
                analysis.queue.add(pass);
            } else {
                return;
            }
            // The raw line behind the update is stored on the state before each listener's
            // onUpdated runs.
            analysis.name = line;
            for (AnalysisStateListener listener : analysis.listeners) {
                listener.onUpdated();
            }
        }
    }

    public final void updateName() {
        // On a successful reply to a bare "name" command, the "= " prefix and newlines are
        // removed, so "= x\n" becomes "x"; a failed reply leaves engineName unchanged.
        final String response = send(GtpCommand.nameCmd.withArgs());
        if (isSuccessResponse(response)) {
            engineName = response
                    .replace("= ", "")
                    .replace("\n", "");
        }
    }

    public abstract IntHolder execute(String... commands);

    public abstract String send(final String cmd);
}
