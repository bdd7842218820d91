package app.stats;

/**
 * The app's run mode as the floating window's "back home" button reads it: 0 is the app as it
 * ships, the only mode anything in the tree gives.
 */
public final class Analytics {
    public static int mode;

    private Analytics() {
    }
}
