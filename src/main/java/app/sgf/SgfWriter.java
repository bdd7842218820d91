package app.sgf;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Writes a game as SGF text (SgfGame.toSgfString) into a file, UTF-8; a failed write throws UncheckedIOException. */
public final class SgfWriter {
    private SgfWriter() {
    }

    public static void write(SgfGame game, File file) {
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (Writer writer = new OutputStreamWriter(Files.newOutputStream(file.toPath()), StandardCharsets.UTF_8)) {
            writer.write(game.toSgfString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
