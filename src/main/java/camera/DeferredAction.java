package camera;

/**
 * The task DeviceVerifier.scheduleReport posts one to three minutes after a report. What it ran
 * is not in this checkout; it does nothing when run.
 */
public final class DeferredAction implements Runnable {
    public final int kind;

    public DeferredAction(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
