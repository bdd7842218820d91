// Stand-in for the iKataGo Android SDK (ikatagosdk, a gomobile AAR not served by Maven Central).
// The real Client logs in to an iKataGo world server and rents a remote KataGo. Here the "remote"
// engine is Debian's GNU Go on this machine (/usr/games/gnugo --mode gtp, or gnugo on the PATH);
// KatagoRunner relays GTP to it and answers KataGo's own commands from GNU Go's results. The world,
// platform, account and extra arguments are kept but not checked: no network is used.
package ikatagosdk;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public class Client {
    static final String ENGINE = new File("/usr/games/gnugo").canExecute() ? "/usr/games/gnugo" : "gnugo";

    public final String world;
    public final String platform;
    public final String username;
    public final String password;
    public String extraArgs = "";

    public Client(String world, String platform, String username, String password) {
        this.world = world;
        this.platform = platform;
        this.username = username;
        this.password = password;
    }

    public void setExtraArgs(String extraArgs) {
        this.extraArgs = extraArgs;
    }

    /**
     * Describes the engine that will serve the session, as JSON. The engine is started once to ask
     * its name and version; an engine that cannot be started fails the query.
     */
    public String queryServer() throws Exception {
        Process process = startEngine();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            Writer writer = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
            String name = KatagoRunner.gtp(reader, writer, "name");
            String version = KatagoRunner.gtp(reader, writer, "version");
            if (name == null || version == null || !name.startsWith("=") || !version.startsWith("=")) {
                throw new IOException("The engine does not answer GTP");
            }
            return "{\"platform\":\"" + platform + "\",\"engine\":\"" + name.substring(1).trim() + " "
                    + version.substring(1).trim() + "\"}";
        } finally {
            process.destroy();
        }
    }

    public KatagoRunner createKatagoRunner() throws Exception {
        return new KatagoRunner(this);
    }

    static Process startEngine() throws IOException {
        return new ProcessBuilder(ENGINE, "--mode", "gtp").start();
    }
}
