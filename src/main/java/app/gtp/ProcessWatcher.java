/*
 * Waits for the program's process to end, then sets the reply to "? " and wakes any thread waiting
 * on the lock, so a waiting caller sees a failed reply.
 */
package app.gtp;

import android.util.Log;

import app.listener.ExitListener;

public final class ProcessWatcher implements Runnable {
    public final GtpProgram program;

    public ProcessWatcher(final GtpProgram program) {
        this.program = program;
    }

    @Override
    public final void run() {
        try {
            if (program.process != null) {
                program.process.waitFor();
            }
            synchronized (program.lock) {
                program.response = "? ";
                this.program.lock.notifyAll();
            }
            Log.w("GtpProgram", "Program Suspend Disconnect:" + program.disconnected);
            // The disconnected flag lets the exit listener run only if nothing has marked the
            // program disconnected yet.
            if (!program.disconnected) {
                program.disconnected = true;
                program.idle = true;
                ExitListener exitListener = program.exitListener;
                if (exitListener != null) {
                    exitListener.onExit(this.program.exitCode);
                }
            }
        } catch (final Exception ignore) {}
        Log.w("GtpProgram", "Program Exit!");
    }
}
