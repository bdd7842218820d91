package androidx.activity;

import android.util.Log;

import engine.RemoteKataGoClient;

/**
 * Runs a remote engine session for its client (kind 20, a RemoteKataGoClient): KatagoRunner.run
 * blocks while the session lasts and hands the engine's output to the client's ResponseHandler.
 * When the session ends, a waiting command is answered "? " and, unless the client was reset on
 * purpose, the client (and the engine that owns it) ends idle and the end is reported once through
 * the client's ExitListener.
 */
public final class KeepAliveTask implements Runnable {
    public final int kind;
    public final Object target;

    public KeepAliveTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        RemoteKataGoClient client = (RemoteKataGoClient) target;
        try {
            client.runner.run(client.responseHandler);
        } catch (Exception e) {
            Log.e("RemoteIKataGoClient", "Session ended", e);
        }
        synchronized (client.writeLock) {
            client.lastResponse = "? ";
            client.writeLock.notifyAll();
        }
        if (!client.idle) {
            client.idle = true;
            if (client.owner != null) {
                client.owner.idle = true;
            }
            if (client.listener != null) {
                client.listener.onExit(0);
            }
        }
    }
}
