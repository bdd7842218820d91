/*
 * Wraps a Runnable with an integer kind tag; run() calls the wrapped action once for every kind,
 * since both switch branches do the same.
 */
package app.core;

public final class ActionRunnable implements Runnable {

    public final int kind;
    public final Runnable action;

    public ActionRunnable(int kind, Runnable action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                action.run();
                return;
            default:
                action.run();
                return;
        }
    }
}
