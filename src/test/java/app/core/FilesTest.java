/*
 * Exercises ZipUtils and FileUtils on real files in a temporary folder. Archives are built inside
 * the test, unpacked, and their entries read back byte for byte. A stream copy and a JPEG save are
 * checked both for their results and for the false they return on bad input.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Unpacking a weights archive and the file helpers the engine and recorders call. */
@RunWith(RobolectricTestRunner.class)
public class FilesTest {
    /**
     * Each test gets a fresh folder that is deleted afterwards, so the fixed name weights.zip
     * never collides.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Arguments come as name and content pairs; each content is written as UTF-8 into its own
     * entry.
     */
    private File zip(String... namesAndContents) throws Exception {
        File file = temp.newFile("weights.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < namesAndContents.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndContents[i]));
                out.write(namesAndContents[i + 1].getBytes("UTF-8"));
                out.closeEntry();
            }
        }
        return file;
    }

    @Test
    public void unzipWritesEveryEntryWhole() throws Exception {
        // One entry sits in a subfolder, so unzip must create cfg under the destination for the
        // read below to work.
        File zip = zip("model.bin", "weights-0123456789", "cfg/gtp.cfg", "maxVisits = 50\n");
        File dest = new File(temp.getRoot(), "unpacked");

        assertTrue(ZipUtils.unzip(zip.getPath(), dest.getPath()));
        assertEquals("weights-0123456789", new String(Files.readAllBytes(new File(dest, "model.bin").toPath()), "UTF-8"));
        assertEquals("maxVisits = 50\n", new String(Files.readAllBytes(new File(dest, "cfg/gtp.cfg").toPath()), "UTF-8"));
        assertTrue(ZipUtils.fileExists(new File(dest, "model.bin").getPath()));
        // An empty path does not count as an existing file.
        assertFalse(ZipUtils.fileExists(""));
    }

    @Test
    public void entryLeavingTheFolderIsRefused() throws Exception {
        // The second entry's name climbs out of the destination with "..".
        File zip = zip("ok.txt", "fine", "../escaped/evil.txt", "bad");
        File dest = new File(temp.getRoot(), "unpacked");

        // Refusing that entry does not fail the whole unzip: it still returns true and writes the
        // other entry.
        assertTrue(ZipUtils.unzip(zip.getPath(), dest.getPath()));
        assertTrue(new File(dest, "ok.txt").exists());
        assertFalse(new File(temp.getRoot(), "escaped").exists());
    }

    @Test
    public void badArchiveFails() throws Exception {
        File notZip = temp.newFile("broken.zip");
        Files.write(notZip.toPath(), "not a zip".getBytes("UTF-8"));

        // Text that is not an archive and a file that does not exist both give false rather than
        // an exception.
        assertFalse(ZipUtils.unzip(notZip.getPath(), new File(temp.getRoot(), "out").getPath()));
        assertFalse(ZipUtils.unzip(new File(temp.getRoot(), "missing.zip").getPath(), temp.getRoot().getPath()));
    }

    @Test
    public void copyStreamAndSaveBitmap() throws Exception {
        File copy = new File(temp.getRoot(), "copy.bin");
        byte[] data = {1, 2, 3, 4, 5};
        assertTrue(FileUtils.copyStream(copy, new ByteArrayInputStream(data)));
        assertArrayEquals(data, Files.readAllBytes(copy.toPath()));
        // A null stream and a target whose folders are missing both give false.
        assertFalse(FileUtils.copyStream(copy, null));
        assertFalse(FileUtils.copyStream(new File(temp.getRoot(), "no/such/dir/x"), new ByteArrayInputStream(data)));

        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File jpeg = new File(temp.getRoot(), "frame.jpg");
        // The bitmap is saved as JPEG, a lossy format, so only its size is checked and not the
        // exact red.
        FileUtils.saveBitmap(jpeg, bitmap);
        Bitmap read = BitmapFactory.decodeFile(jpeg.getPath());
        assertEquals(8, read.getWidth());
        assertEquals(6, read.getHeight());
    }
}
