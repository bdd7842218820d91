package connect;

/** How many times a connection to another Go app has been started since the process started. */
public final class ConnectStats {
    public static int connectCount;

    private ConnectStats() {
    }

    public static void onConnect() {
        connectCount++;
    }
}
