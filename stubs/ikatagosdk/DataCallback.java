// Stand-in for the iKataGo Android SDK (ikatagosdk, a gomobile AAR not served by Maven Central):
// the callback a KatagoRunner hands the engine's output to.
package ikatagosdk;

public interface DataCallback {
    /** A piece of the engine's standard output (GTP replies and analysis lines). */
    void callback(byte[] data);

    /** A piece of the engine's log output. */
    void stderrCallback(byte[] data);

    /** The session is up and takes commands. */
    void onReady();
}
