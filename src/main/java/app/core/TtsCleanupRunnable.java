/*
 * Task posted for a TtsEngine. Kind 0 drops the engine's current pendingAction from the pending
 * set and the handler, then runs the passed action only if it is still pending.
 */
package app.core;

/**
 * Kind 0 settles a TtsEngine's pending action. Other kinds do nothing.
 */
public final class TtsCleanupRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public TtsCleanupRunnable(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                TtsEngine owner = (TtsEngine) target;
                Runnable pendingAction = (Runnable) argument;
                owner.pending.remove(owner.pendingAction);
                TtsEngine.removeCallbacks(owner.handler, owner.pendingAction);
                owner.pendingAction = null;
                Runnable pa = pendingAction;
                // Membership in pending acts as a not-yet-run flag: the action is taken out before
                // it runs, so another path that checks the set will not run it again.
                if (pa != null && owner.pending.contains(pa)) {
                    owner.pending.remove(pa);
                    pa.run();
                } else {
                    owner.pending.remove(pa);
                }
                return;
            }
            default: {
                return;
            }
        }
    }
}
