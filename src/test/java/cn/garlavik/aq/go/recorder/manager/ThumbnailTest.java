/*
 * Loads bitmaps through Glide for an SgfGame model and a Game model, then checks for stones by
 * sampling pixel colours next to board points. load first asserts that Glide.with returns the
 * app's ImageRequestManager. It then runs the request on a separate single-thread executor,
 * because Glide's blocking get must not be called on the main thread. The disk cache is turned
 * off, so each test renders its bitmap anew. The helpers dark and light sample the pixel 8 px
 * right of and below a crossing, using at() for line positions on the 540 px thumbnail.
 */
package cn.garlavik.aq.go.recorder.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import app.go.Game;
import app.go.Point;
import app.go.Stone;
import app.parser.SgfParser;
import app.sgf.SgfGame;
import app.ui.ImageRequestManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.HashSet;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Board thumbnails of SGF records and games, loaded through Glide with the app's module. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThumbnailTest {
    /** 540 px over 9 lines with no coordinates: cells of 60 px, the first line at 30 px. */
    private static int at(int line) {
        return 30 + line * 60;
    }

    private static Bitmap load(Object model) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(Glide.with(context) instanceof ImageRequestManager);
        // Glide's own wait is capped at 20 s and the outer wait at 30 s, so a stuck render fails
        // the test instead of hanging it.
        Callable<Bitmap> request = () -> Glide.with(context).asBitmap().load(model)
                .diskCacheStrategy(DiskCacheStrategy.NONE).submit().get(20, TimeUnit.SECONDS);
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            return worker.submit(request).get(30, TimeUnit.SECONDS);
        } finally {
            // The worker is shut down on both success and failure, so its thread does not outlive
            // the call.
            worker.shutdown();
        }
    }

    /** Whether a stone lies on the point: sampled beside the lines' crossing. */
    private static boolean dark(Bitmap bitmap, int x, int y) {
        // A red channel below 70 is read as a black stone.
        return Color.red(bitmap.getPixel(at(x) + 8, at(y) + 8)) < 70;
    }

    private static boolean light(Bitmap bitmap, int x, int y) {
        int c = bitmap.getPixel(at(x) + 8, at(y) + 8);
        // A white stone needs both red and blue above 200; a single channel is not enough.
        return Color.red(c) > 200 && Color.blue(c) > 200;
    }

    @Test
    public void rendersAnSgfRecordsFinalPosition() throws Exception {
        // A setup stone, then moves; black's last move takes the white stone in the corner.
        SgfGame sgf = new SgfParser("(;GM[1]SZ[9]KM[6.5]AB[ee];W[aa];B[ba];W[gg];B[ab])").game;
        Bitmap thumbnail = load(sgf);
        assertEquals(540, thumbnail.getWidth());
        assertTrue(dark(thumbnail, 4, 4));
        assertTrue(dark(thumbnail, 1, 0));
        assertTrue(dark(thumbnail, 0, 1));
        assertTrue(light(thumbnail, 6, 6));
        // After B[ab] captures the white stone on aa, the corner shows neither colour.
        assertTrue(!dark(thumbnail, 0, 0) && !light(thumbnail, 0, 0));
    }

    @Test
    public void rendersAGame() throws Exception {
        Game game = new Game(7.5f, 9, 0);
        Stone stone = new Stone();
        // Colour -1 is drawn light, as the check at (2, 6) confirms.
        stone.color = -1;
        stone.point = new Point(2, 6);
        game.play(stone, new HashSet());
        Bitmap thumbnail = load(game);
        assertTrue(light(thumbnail, 2, 6));
        // A point that was never played stays empty.
        assertTrue(!dark(thumbnail, 5, 2) && !light(thumbnail, 5, 2));
    }
}
