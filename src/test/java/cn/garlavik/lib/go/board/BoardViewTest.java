/*
 * Builds a 600 by 600 board view with the sabaki textures and drives it through a BoardUiListener
 * as a game would. It then checks the drawn pixels, touch handling and sounds. sabakiBoard sets
 * the theme and lays the view out, play feeds a move, its captures and the last-move highlight to
 * the listener, and draw renders the view into a bitmap. Pixel checks rest on the geometry in the
 * SIZE comment, with at() turning a line index into a pixel position.
 */
package cn.garlavik.lib.go.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import app.game.BoardUiListener;
import app.go.Chain;
import app.go.Point;
import app.go.Stone;
import app.sound.SoundManager;

import cn.garlavik.go.recorder.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSoundPool;

import theme.GoTheme;
import theme.SimpleGoTheme;

/** The board view as the game screen sets it up, driven through the board listener. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoardViewTest {
    /** 600 px over 19 lines and a coordinate margin: cells of 30 px, the first line at 30 px. */
    private static final int SIZE = 600;
    private static final int CELL = 30;

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Themes the view with the sabaki board and stone textures, the three sounds, letter
     * coordinates and number style 1. It then measures and lays the view out at exactly 600 by 600
     * so the cell geometry holds.
     */
    private BoardView sabakiBoard() {
        BoardView view = (BoardView) LayoutInflater.from(context).inflate(R.layout.vw_board_view, null);
        // One cache is shared by the board and both stone styles; its size argument is 4 << 20,
        // that is 4194304.
        GoTheme.BitmapCache cache = new GoTheme.BitmapCache(context, 4 << 20);
        GoTheme theme = new SimpleGoTheme();
        theme.board = new GoTheme.BoardStyle(cache);
        theme.board.texture = Scheme.ASSETS.wrap("board/sabaki/board.webp");
        theme.board.borderVisible = true;
        theme.blackStone = new GoTheme.StoneStyle(cache);
        theme.blackStone.textures = new String[]{Scheme.ASSETS.wrap("board/sabaki/black.webp")};
        theme.whiteStone = new GoTheme.StoneStyle(cache);
        theme.whiteStone.textures = new String[]{Scheme.ASSETS.wrap("board/sabaki/white.webp")};
        // Sounds are raw resource ids wrapped as strings, the same ids the sound test looks for in
        // the pool.
        theme.sounds.moveSound = Scheme.RAW.wrap(String.valueOf(R.raw.move_wood));
        theme.sounds.takeLessSound = Scheme.RAW.wrap(String.valueOf(R.raw.take_less));
        theme.sounds.takeMoreSound = Scheme.RAW.wrap(String.valueOf(R.raw.take_more));
        view.setGoTheme(theme);
        view.setDrawCoordinateStyle(BoardView.COORDINATES_LETTERS);
        view.setDrawNumberStyle(1);
        view.measure(View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, SIZE, SIZE);
        return view;
    }

    /**
     * Colours are bytes, 1 and -1 in these tests, and move number 0 is used for the stones added
     * before play.
     */
    private static Stone stone(int color, int x, int y, int moveNumber) {
        Stone stone = new Stone();
        stone.color = (byte) color;
        stone.point = new Point(x, y);
        stone.moveNumber = moveNumber;
        return stone;
    }

    /**
     * Feeds a move the way a game does. First the move, then any captured stones as one chain of
     * the opposite colour (-color), then the highlight on the new stone. Idling the looper runs
     * the view work these calls post.
     */
    private static void play(BoardUiListener listener, Stone stone, Stone... captured) {
        listener.onMove(stone, false);
        if (captured.length > 0) {
            Chain chain = new Chain((byte) -stone.color);
            chain.stones.addAll(Arrays.asList(captured));
            listener.onMarks(new HashSet<>(Arrays.asList(chain)), true);
        }
        listener.onHighlight(stone);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Measures and lays the view out again before drawing, so the bitmap matches the 600 by 600
     * geometry whatever happened to the view since.
     */
    private static Bitmap draw(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, SIZE, SIZE);
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Pixel position of a line index: at(0) is 30, at(9) is 300, at(18) is 570.
     */
    private static int at(int line) {
        return CELL + line * CELL;
    }

    @Test
    public void drawsAGameWithItsLastMoveAndCoordinates() throws Exception {
        BoardView view = sabakiBoard();
        BoardUiListener listener = new BoardUiListener(view);
        listener.setSoundEnabled(false);
        // Two setup stones: black at column 15 row 3, white at column 3 row 15.
        listener.onAddStones(new ArrayList<>(Arrays.asList(stone(1, 15, 3, 0), stone(-1, 3, 15, 0))));
        Stone corner = stone(-1, 0, 0, 2);
        // Black at (1,0) and then (0,1) surround the white corner at (0,0), so the fifth move
        // captures it. The stones left are the two setup stones plus black at (1,0), (9,9) and
        // (0,1), five in all.
        play(listener, stone(1, 1, 0, 1));
        play(listener, corner);
        play(listener, stone(1, 9, 9, 3));
        play(listener, stone(1, 0, 1, 5), corner);
        Bitmap bitmap = draw(view);
        // The picture is written under target for a person to look at; nothing reads it back.
        File png = new File("target/board-view.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The placeholder textures decode: a wood board, a black disc, a white disc.
        assertNotNull(view.getGoTheme().board.getTextureBitmap());
        int wood = bitmap.getPixel(at(4) + CELL / 2, at(4) + CELL / 2);
        assertEquals(0xDC, Color.red(wood), 8);
        assertEquals(0xB3, Color.green(wood), 8);
        // Stone centres: black at (480, 120) is dark, white at (120, 480) is light.
        assertTrue(Color.red(bitmap.getPixel(at(15), at(3))) < 60);
        assertTrue(Color.red(bitmap.getPixel(at(3), at(15))) > 200);
        // The captured corner stone is gone; the capturing stone carries the last-move mark.
        assertEquals(5, view.getStoneViews().size());
        // 4 px inside the corner point, where the captured white stone stood, blue is low, so no
        // white stone is drawn there.
        assertTrue(Color.blue(bitmap.getPixel(at(0) + 4, at(0) + 4)) < 150);
        // A quarter cell right of the last move at (0,1), that is (37, 60), the mark is strongly
        // red with little green.
        int mark = bitmap.getPixel(at(0) + CELL / 4, at(1));
        assertTrue(Color.red(mark) > 180 && Color.green(mark) < 90);
        // Column letters above the board, row numbers beside it.
        assertTrue(darkPixels(bitmap, at(0) - 6, 0, at(0) + 6, CELL / 2) > 3);
        assertTrue(darkPixels(bitmap, 0, at(18) - 6, CELL / 2, at(18) + 6) > 3);
        // A move's number is written on its stone.
        assertTrue(darkPixels(bitmap, at(9) - 5, at(9) - 6, at(9) + 5, at(9) + 6) < 110);

        // reset drops all stones and the highlight.
        view.reset();
        assertEquals(0, view.getStoneViews().size());
        assertEquals(null, view.getHighlightStone());
    }

    /**
     * Counts pixels in the half-open box [left, right) by [top, bottom) whose red channel is below
     * 80.
     */
    private static int darkPixels(Bitmap bitmap, int left, int top, int right, int bottom) {
        int count = 0;
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                if (Color.red(bitmap.getPixel(x, y)) < 80) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void turnsATouchIntoTheNearestPoint() {
        BoardView view = sabakiBoard();
        List<Point> touched = new ArrayList<>();
        view.setOnPointTouchListener(touched::add);
        // At (129, 468) the touch is 9 px right of column 3 and 12 px above row 15, both under
        // half a cell, so it maps to (3, 15). The tap at (5, 5) lies in the margin before the
        // first line and must yield no point.
        tap(view, at(3) + 9, at(15) - 12);
        tap(view, 5, 5);
        assertEquals(Arrays.asList(new Point(3, 15)), touched);
    }

    private static void tap(View view, float x, float y) {
        // A down and an up at the same spot, 10 ms apart, make one tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void movesAndCapturesPlayTheirSounds() {
        SoundManager sounds = SoundManager.INSTANCE;
        // Clearing the loaded ids makes every sound load afresh, so the first play has to wait for
        // its load; clearPlayed drops playbacks from earlier tests.
        sounds.soundIds.clear();
        ShadowSoundPool pool = shadowOf(sounds.soundPool);
        pool.clearPlayed();
        BoardView view = sabakiBoard();
        BoardUiListener listener = new BoardUiListener(view);

        // A sound plays once its first load is done, and at once after that.
        play(listener, stone(1, 3, 3, 1));
        // The first move's sound does not play until the pool reports it loaded;
        // notifyResourceLoaded then plays it.
        assertFalse(pool.wasResourcePlayed(R.raw.move_wood));
        pool.notifyResourceLoaded(R.raw.move_wood, true);
        assertTrue(pool.wasResourcePlayed(R.raw.move_wood));
        play(listener, stone(-1, 4, 4, 2));
        // Once loaded, the second move plays at once: two playbacks.
        assertEquals(2, pool.getResourcePlaybacks(R.raw.move_wood).size());

        // One or two stones taken sound one way, three or more another.
        play(listener, stone(1, 1, 0, 3), stone(-1, 0, 0, 0));
        pool.notifyResourceLoaded(R.raw.take_less, true);
        play(listener, stone(1, 5, 0, 5), stone(-1, 2, 0, 0), stone(-1, 3, 0, 0), stone(-1, 4, 0, 0));
        pool.notifyResourceLoaded(R.raw.take_more, true);
        assertTrue(pool.wasResourcePlayed(R.raw.take_less));
        assertTrue(pool.wasResourcePlayed(R.raw.take_more));

        // With the sound switched off nothing plays.
        listener.setSoundEnabled(false);
        play(listener, stone(-1, 6, 6, 6));
        // Still 4: moves 1 and 2 and both capturing moves played the move sound, and the silent
        // move added none.
        assertEquals(4, pool.getResourcePlaybacks(R.raw.move_wood).size());
    }
}
