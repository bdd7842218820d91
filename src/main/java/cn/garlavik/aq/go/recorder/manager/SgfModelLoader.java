/*
 * Lets Glide turn an SgfGame into a board image. The fetcher rebuilds a Game from the SGF: board
 * size, komi and handicap come from the game, and its AB/AW stones are placed. Then each node down
 * the main line is replayed in order, either as a move or as added stones. The final position is
 * rendered, compressed to JPEG and returned as an InputStream, which is kept so cleanup can close
 * it. Caching is keyed on SgfGame equality and hash, and the factory builds a fresh, stateless
 * loader on each call.
 */
package cn.garlavik.aq.go.recorder.manager;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HashSet;

import app.go.Game;
import app.go.Point;
import app.go.Stone;
import app.sgf.SgfGame;
import app.sgf.SgfNode;
import app.ui.BoardImageRenderer;
import app.storage.GoNotation;

import kotlin.jvm.internal.Intrinsics;

public final class SgfModelLoader implements ModelLoader<SgfGame, InputStream> {

    @Override
    public final ModelLoader.LoadData<InputStream> buildLoadData(SgfGame model, int width, int height, Options options) {
        // Width, height and options are unused; the key and the fetcher depend on the model alone.
        return new ModelLoader.LoadData<>(new SgfCacheKey(model), new SgfDataFetcher(model));
    }

    @Override
    public final boolean handles(SgfGame model) {
        return true;
    }

    /**
     * Data fetcher that renders an SGF game as a JPEG board image stream.
     */
    public static final class SgfDataFetcher implements DataFetcher<InputStream> {

        public final SgfGame sgfGame;
        /**
         * Null until loadData assigns it; cleanup checks for that case before closing.
         */
        public ByteArrayInputStream stream;

        public SgfDataFetcher(SgfGame game) {
            this.sgfGame = game;
        }

        @Override
        public final Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @Override
        public final void cleanup() {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException ignore) {
                // do nothing, we just failed to close our stream
            }
        }

        /**
         * Does nothing, so a render that has started always runs to completion.
         */
        @Override
        public final void cancel() {
        }

        @Override
        public final DataSource getDataSource() {
            return DataSource.LOCAL;
        }

        @Override
        public final void loadData(Priority priority, DataFetcher.DataCallback<? super InputStream> callback) {
            SgfGame sgf = sgfGame;
            int boardSize = sgf.getBoardSize();
            float komi = sgf.getKomi();
            // HA may be absent or not numeric, and either way the handicap stays 0. For example,
            // "abc" prints a stack trace and falls through with 0.
            String handicapStr = sgf.getProperty("HA");
            int handicap = 0;
            if (!TextUtils.isEmpty(handicapStr)) {
                try {
                    handicap = Integer.parseInt(handicapStr);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // A handicap of 1 is treated as none, as are 0 and negative values. So "1" and "-3"
            // both end as 0, while "2" stays 2.
            if (handicap <= 1) {
                handicap = 0;
            }
            Game game = new Game(komi, boardSize, handicap);
            // Game-level AB and AW placements are applied once, before replay, so later moves are
            // played onto a board that already holds them.
            String AB = sgf.getProperty("AB");
            String AW = sgf.getProperty("AW");
            GoNotation.setPlayers(AB, AW, game);
            // Replay every node: moves are played, setup nodes add their stones
            SgfNode node = sgf.root;
            // A do-while handles the root itself first, so the root must be non-null. Only
            // mainChild links are followed, so variations off the main line are never drawn.
            do {
                if (node.isMoveNode()) {
                    String argument = node.getMoveValue();
                    // The first two entries of the parsed array become the stone's point.
                    int[] coords = SgfNode.parseCoordinates(argument);
                    Stone stone;
                    HashSet<Point> stones;
                    // The colour is 1 for black and -1 for white, and any move node that is not
                    // black is played as white.
                    if (node.isBlack()) {
                        stone = new Stone();
                        stone.color = 1;
                        stone.point = new Point(coords[0], coords[1]);
                        // A fresh empty set for every move, so nothing carries over between
                        // play calls.
                        stones = new HashSet<>();
                    } else {
                        stone = new Stone();
                        stone.color = -1;
                        stone.point = new Point(coords[0], coords[1]);
                        stones = new HashSet<>();
                    }
                    // Moves are applied strictly in main-line order, since each play acts on the
                    // position left by the earlier ones.
                    game.play(stone, stones);
                } else if (node.isSetupNode()) {
                    String AB1 = node.getProperty("AB");
                    String AW1 = node.getProperty("AW");
                    GoNotation.setPlayers(AB1, AW1, game);
                }
                // Advancing before the loop test ends the walk right after the last node, the one
                // whose mainChild is null.
                node = node.mainChild;
            } while (node != null);

            // Rendering, JPEG compression at quality 100 and buffering all happen synchronously
            // and in memory before any byte reaches Glide.
            Bitmap bitmap = BoardImageRenderer.renderBoard(game);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            byte[] byteArray = bos.toByteArray();

            // Kept in the field so that cleanup can close it once Glide has read it.
            stream = new ByteArrayInputStream(byteArray);
            callback.onDataReady(stream);
        }
    }

    public static final class SgfCacheKey implements Key {

        public final SgfGame game;

        public SgfCacheKey(SgfGame game) {
            this.game = game;
        }

        @Override
        public final void updateDiskCacheKey(MessageDigest messageDigest) {
            // The disk key is only the decimal text of the SgfGame's hashCode, so entries are told
            // apart by that value alone.
            byte[] data = String.valueOf(game.hashCode()).getBytes(Key.CHARSET);
            messageDigest.update(data);
        }

        @Override
        public final boolean equals(Object other) {
            if (other instanceof SgfCacheKey) {
                SgfGame otherKey = ((SgfCacheKey) other).game;
                // Null-safe equality: true when both games are null or when equals holds.
                return Intrinsics.areEqual(game, otherKey);
            } else {
                return false;
            }
        }

        @Override
        public final int hashCode() {
            // Delegates to the game, matching equals for as long as SgfGame keeps its own equals
            // and hashCode consistent.
            return game.hashCode();
        }
    }

    public static final class SgfModelLoaderFactory implements ModelLoaderFactory<SgfGame, InputStream> {

        @Override
        public final ModelLoader<SgfGame, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // A new loader per build call; it has no fields, so all instances behave the same.
            return new SgfModelLoader();
        }

        @Override
        public final void teardown() {
        }
    }
}
