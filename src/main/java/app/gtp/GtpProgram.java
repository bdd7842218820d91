package app.gtp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

import app.listener.ExitListener;

/**
 * An engine run as a local process that speaks GTP on its standard input and output. The subclass
 * starts the process in execute and writes commands in send; OutputReader publishes each reply in
 * response and wakes the waiters on lock, and ProcessWatcher (on watcherThread) reports the end of
 * the process once through exitListener.
 */
public abstract class GtpProgram extends GtpEngine {
    public Process process;
    public BufferedReader reader;
    public Writer writer;
    public Map<String, String> environment = new HashMap<>();
    public String workingDir;
    public boolean stopped;
    public Thread watcherThread;
    public final Object lock = new Object();
    public String response;
    /** Set once the end of the process has been reported, or when it was stopped on purpose. */
    public volatile boolean disconnected;
    public ExitListener exitListener;
    public int exitCode;

    /**
     * Stops the process on purpose: it is asked to quit and then destroyed. A stop asked for is not
     * reported as an exit; the waiters are woken by ProcessWatcher with the "? " reply.
     */
    @Override
    public void reset() {
        super.reset();
        stopped = true;
        disconnected = true;
        Process process = this.process;
        if (process != null) {
            try {
                writer.write("quit\n");
                writer.flush();
            } catch (IOException | RuntimeException ignored) {
            }
            process.destroy();
        }
    }
}
