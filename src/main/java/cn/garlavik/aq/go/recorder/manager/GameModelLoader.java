/*
 * Lets Glide load a Game as an image. buildLoadData pairs a cache key wrapping the game with a
 * fetcher that renders the board to a bitmap, compresses it to JPEG and hands the bytes back as an
 * InputStream. The factory creates a fresh, stateless loader on each build call. Cache identity
 * rests on Game's equals and hashCode, so two games that compare equal share one cached image.
 */
package cn.garlavik.aq.go.recorder.manager;

import android.graphics.Bitmap;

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

import app.go.Game;
import app.ui.BoardImageRenderer;

import kotlin.jvm.internal.Intrinsics;

public final class GameModelLoader implements ModelLoader<Game, InputStream> {

    @Override
    public final ModelLoader.LoadData<InputStream> buildLoadData(Game model, int width, int height, Options options) {
        // Width, height and options are unused here; both the key and the fetcher depend on the
        // model alone.
        return new ModelLoader.LoadData<>(new GameCacheKey(model), new GameDataFetcher(model));
    }

    @Override
    public final boolean handles(Game model) {
        // Claims every Game, so this loader is always eligible for that model type.
        return true;
    }

    public static final class GameModelLoaderFactory implements ModelLoaderFactory<Game, InputStream> {

        @Override
        public final ModelLoader<Game, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new GameModelLoader();
        }

        @Override
        public final void teardown() {
        }
    }

    public static final class GameDataFetcher implements DataFetcher<InputStream> {

        public final Game game;
        public ByteArrayInputStream stream;

        public GameDataFetcher(Game game) {
            this.game = game;
        }

        @Override
        public final Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @Override
        public final void cleanup() {
            // Closing a ByteArrayInputStream has no effect on its bytes, so ignoring the
            // IOException leaves nothing held open.
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException ignore) {
                // do nothing, we just failed to close our stream
            }
        }

        @Override
        public final DataSource getDataSource() {
            return DataSource.LOCAL;
        }

        @Override
        public final void loadData(Priority priority, DataFetcher.DataCallback<? super InputStream> callback) {
            // Rendering runs synchronously on the calling thread, and cancel does nothing to stop
            // it.
            Bitmap bitmap = BoardImageRenderer.renderBoard(game);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            byte[] byteArray = bos.toByteArray();
            // Kept in the field so that cleanup can close it after Glide has read it.
            stream = new ByteArrayInputStream(byteArray);
            callback.onDataReady(stream);
        }

        @Override
        public final void cancel() {
        }
    }

    public static final class GameCacheKey implements Key {

        public final Game game;

        public GameCacheKey(Game game) {
            this.game = game;
        }

        @Override
        public final void updateDiskCacheKey(MessageDigest messageDigest) {
            // The disk key is only the decimal text of game.hashCode(). For example, a hash of 42
            // writes the bytes of "42", so disk entries are told apart by that value alone.
            byte[] data = String.valueOf(game.hashCode()).getBytes(Key.CHARSET);
            messageDigest.update(data);
        }

        @Override
        public final boolean equals(Object other) {
            if (other instanceof GameCacheKey) {
                Game otherKey = ((GameCacheKey) other).game;
                // Intrinsics.areEqual is null-safe equality: it is true when both games are null
                // or when equals holds.
                return Intrinsics.areEqual(game, otherKey);
            } else {
                return false;
            }
        }

        @Override
        public final int hashCode() {
            // Delegates to the game, so this matches equals for as long as Game keeps its own
            // equals and hashCode consistent.
            return game.hashCode();
        }
    }
}
