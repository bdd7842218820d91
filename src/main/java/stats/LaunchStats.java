package stats;

/** How many times the app has been launched into its main screen since the process started. */
public final class LaunchStats {
    public static int launchCount;

    private LaunchStats() {
    }
}
