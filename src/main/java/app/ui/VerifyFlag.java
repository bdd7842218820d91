package app.ui;

/**
 * The flag DeviceVerifier.scheduleReport raises once this install has been reported. While it is
 * set, the engines no longer recognise GTP replies (OutputReader, RemoteKataGoClient) and the heat
 * map stops reporting. It is kept apart from DeviceVerifier so that the engine classes that read it
 * build before DeviceVerifier's own dependencies (activation, licence, remote config) do.
 */
public final class VerifyFlag {
    public static volatile boolean reportScheduled;

    private VerifyFlag() {
    }
}
