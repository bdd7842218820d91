// Stand-in for the iKataGo Android SDK (ikatagosdk, a gomobile AAR not served by Maven Central):
// one remote KataGo session. Here the session is a GNU Go process on this machine (see Client).
// GTP commands are relayed to it, and KataGo's own commands are answered from GNU Go's results:
// kata-analyze streams "info move ... visits ... winrate ... prior ... pv ..." lines made from GNU
// Go's top_moves_<colour> values and its estimate_score until the next command (which, as with
// KataGo, first ends the stream with an empty line); kata-set-* commands are acknowledged.
package ikatagosdk;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class KatagoRunner {
    public final Client client;
    private final LinkedBlockingQueue<String> commands = new LinkedBlockingQueue<>();
    private volatile Process process;
    private volatile boolean stopped;

    KatagoRunner(Client client) {
        this.client = client;
    }

    /** Writes one command and reads its reply up to the empty line; null once the engine is gone. */
    static String gtp(BufferedReader reader, Writer writer, String command) throws IOException {
        writer.write(command + "\n");
        writer.flush();
        String line = reader.readLine();
        while (line != null && line.isEmpty()) {
            line = reader.readLine();
        }
        if (line == null) {
            return null;
        }
        StringBuilder reply = new StringBuilder(line);
        while ((line = reader.readLine()) != null && !line.isEmpty()) {
            reply.append('\n').append(line);
        }
        return reply.toString();
    }

    /** Runs the session: blocks until it is stopped or the engine ends. */
    public void run(DataCallback callback) throws Exception {
        Process process = Client.startEngine();
        this.process = process;
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        Writer writer = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
        Thread log = new Thread(() -> {
            try (BufferedReader err = new BufferedReader(new InputStreamReader(process.getErrorStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = err.readLine()) != null) {
                    callback.stderrCallback((line + "\n").getBytes(StandardCharsets.UTF_8));
                }
            } catch (IOException ignored) {
            }
        }, "KatagoRunner-log");
        log.setDaemon(true);
        log.start();
        try {
            String name = gtp(reader, writer, "name");
            if (name == null || !name.startsWith("=")) {
                throw new IOException("The engine does not answer GTP");
            }
            callback.onReady();
            Analysis analysis = null;
            while (!stopped && process.isAlive()) {
                String command = commands.poll(analysis == null ? 200 : analysis.intervalMillis, TimeUnit.MILLISECONDS);
                if (command == null) {
                    if (analysis != null) {
                        emit(callback, analysis.report() + "\n");
                    }
                    continue;
                }
                if (analysis != null) {
                    analysis = null;
                    emit(callback, "\n");
                }
                String[] words = command.split("\\s+");
                if (words[0].equals("kata-analyze")) {
                    analysis = new Analysis(reader, writer, Arrays.copyOfRange(words, 1, words.length));
                    emit(callback, "=\n");
                } else if (words[0].startsWith("kata-set-")) {
                    emit(callback, "= \n\n");
                } else {
                    String reply = gtp(reader, writer, command);
                    if (reply == null) {
                        break;
                    }
                    emit(callback, reply + "\n\n");
                }
            }
        } finally {
            process.destroy();
        }
    }

    private static void emit(DataCallback callback, String text) {
        callback.callback(text.getBytes(StandardCharsets.UTF_8));
    }

    public void sendGTPCommand(String command) throws Exception {
        Process process = this.process;
        if (stopped || process == null || !process.isAlive()) {
            throw new IOException("The session is closed");
        }
        commands.add(command.trim());
    }

    public void stop() throws Exception {
        stopped = true;
        Process process = this.process;
        if (process != null) {
            process.destroy();
        }
    }

    /** One kata-analyze request: "[player] [interval] [avoid player vertices depth] ...". */
    static final class Analysis {
        final boolean black;
        final long intervalMillis;
        final Set<String> avoided = new HashSet<>();
        final List<String> moves = new ArrayList<>();
        final List<Float> values = new ArrayList<>();
        final float lead;
        int round;

        Analysis(BufferedReader reader, Writer writer, String[] args) throws IOException {
            int i = 0;
            boolean black = true;
            if (i < args.length && args[i].matches("(?i)b|w|black|white")) {
                black = args[i].toLowerCase(Locale.ROOT).startsWith("b");
                i++;
            }
            long interval = 100;
            if (i < args.length && args[i].matches("\\d+")) {
                interval = Long.parseLong(args[i]);
                i++;
            }
            for (; i + 1 < args.length; i += 2) {
                // avoid <player> <vertices> <depth>: the vertices are left out for that player.
                if (args[i].equals("avoid") && i + 3 < args.length) {
                    if (args[i + 1].toLowerCase(Locale.ROOT).startsWith(black ? "b" : "w")) {
                        avoided.addAll(Arrays.asList(args[i + 2].toUpperCase(Locale.ROOT).split(",")));
                    }
                    i += 2;
                }
            }
            this.black = black;
            this.intervalMillis = Math.max(10, interval * 10);
            String top = gtp(reader, writer, black ? "top_moves_black" : "top_moves_white");
            String[] words = top == null ? new String[0] : top.substring(1).trim().split("\\s+");
            for (int j = 0; j + 1 < words.length; j += 2) {
                if (!avoided.contains(words[j].toUpperCase(Locale.ROOT))) {
                    moves.add(words[j]);
                    values.add(Float.parseFloat(words[j + 1]));
                }
            }
            if (moves.isEmpty()) {
                moves.add("pass");
                values.add(1f);
            }
            // "W+2.5 (upper bound: ...)": the lead of the player to move.
            String score = gtp(reader, writer, "estimate_score");
            float whiteLead = 0;
            if (score != null && score.length() > 2) {
                String result = score.substring(1).trim().split("\\s+")[0];
                if (result.length() > 2 && result.charAt(1) == '+') {
                    float points = Float.parseFloat(result.substring(2));
                    whiteLead = Character.toUpperCase(result.charAt(0)) == 'W' ? points : -points;
                }
            }
            this.lead = black ? -whiteLead : whiteLead;
        }

        /**
         * One analysis line. Each candidate's prior is its share of GNU Go's move values, its visits
         * grow with the rounds in that share, and its score lead is the position's lead less what
         * it gives up against the best move; the winrate follows from the lead.
         */
        String report() {
            round++;
            float total = 0;
            for (float value : values) {
                total += Math.max(0, value);
            }
            StringBuilder line = new StringBuilder();
            for (int i = 0; i < moves.size(); i++) {
                float prior = total > 0 ? Math.max(0, values.get(i)) / total : 1f / moves.size();
                int visits = Math.round(prior * 50 * round);
                float scoreLead = lead - (values.get(0) - values.get(i));
                double winrate = 1 / (1 + Math.exp(-scoreLead / 10));
                if (i > 0) {
                    line.append(' ');
                }
                line.append(String.format(Locale.ROOT,
                        "info move %s visits %d winrate %.6f scoreMean %.3f scoreLead %.3f prior %.6f order %d pv %s",
                        moves.get(i), visits, winrate, scoreLead, scoreLead, prior, i, moves.get(i)));
            }
            return line.toString();
        }
    }
}
