/*
 * Runs on its own thread, reading the program's output line by line and passing every line to the
 * program's onOutputLine. A line opening with '=' or '?' starts a reply. A one-line reply is
 * stored as program.response at once, while a multi-line one is gathered until an empty line.
 * Either way, threads waiting on program.lock are woken. Reading stops at end of stream, when the
 * watcher thread is gone, on interrupt, or on any exception.
 */
package app.gtp;

import android.util.Log;
import android.util.Pair;

import app.ui.DeviceVerifier;

public final class OutputReader implements Runnable {
    public final GtpProgram program;

    public OutputReader(final GtpProgram program) {
        this.program = program;
    }

    @Override
    public final void run() {
        try {
            final StringBuilder builder = new StringBuilder();
            boolean multiLine = false;

            String next;
            while ((next = program.reader.readLine()) != null) {
                // Stops as soon as no live watcher thread remains, so output after the process
                // ends is not parsed.
                if ((program.watcherThread == null) || !program.watcherThread.isAlive()) {
                    break;
                }

                final int length = next.length();
                final char firstChar = length > 0 ? next.charAt(0) : (char) 0;

                // While DeviceVerifier.reportScheduled is set, reply markers are not recognised,
                // and such lines fall to the other branches.
                if ((next.startsWith("=") || next.startsWith("?")) && !DeviceVerifier.reportScheduled) {
                    // A reply with text may continue on the following lines until an empty line
                    multiLine = length > 1 && next.charAt(1) != '\r' && next.charAt(1) != '\n';

                    Log.i("GtpProgram", "> " + next);
                    builder.delete(0, builder.length());
                    builder.append(next);
                    new Pair<>(next, 2);

                    this.program.onOutputLine(next);

                    if (!multiLine) {
                        synchronized (program.lock) {
                            program.response = next;
                            program.lock.notifyAll();
                        }
                    }
                } else if (multiLine) {
                    if ((firstChar != 0) && (firstChar != '\r') && (firstChar != '\n')) {
                        Log.i("GtpProgram", "> " + next);
                        builder.append('\n').append(next);
                        new Pair<>(next, 2);

                        this.program.onOutputLine(next);
                    } else {
                        // An empty line ends the reply; the joined lines, without that empty line,
                        // become the response.
                        multiLine = false;

                        final String response = builder.toString();
                        Log.i("GtpProgram", "> " + next);
                        new Pair<>(next, 2);

                        this.program.onOutputLine(next);
                        synchronized (program.lock) {
                            program.response = response;
                            program.lock.notifyAll();
                        }
                    }
                } else {
                    Log.i("GtpProgram", ": " + next);

                    new Pair<>(next, 3);
                    this.program.onOutputLine(next);
                }
                if (Thread.currentThread().isInterrupted()) {
                    break;
                }
            }
        } catch (final Exception ignored) {
            ignored.printStackTrace();
        }
    }
}
