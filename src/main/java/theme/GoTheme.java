package theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.LruCache;

import cn.garlavik.lib.go.board.Scheme;

import java.io.IOException;
import java.io.InputStream;

/**
 * A look for the board view: the board's surface, lines and border, the two stone styles, the
 * colour of marks and the sounds of a move and of captures. Textures and sounds are uris (see
 * Scheme).
 */
public abstract class GoTheme {
    public String name;
    public String title;
    public String author;
    public String authorUrl;
    public int version;
    public BoardStyle board;
    public StoneStyle blackStone;
    public StoneStyle whiteStone;
    public MarkStyle markup;
    public SoundStyle sounds;

    /** Paints the board's surface over bounds. */
    public abstract void drawBoard(Canvas canvas, RectF bounds);

    /** Texture bitmaps by uri, decoded once and kept while they fit in maxSize bytes. */
    public static class BitmapCache extends LruCache<String, Bitmap> {
        public final Context context;

        public BitmapCache(Context context, int maxSize) {
            super(maxSize);
            this.context = context.getApplicationContext();
        }

        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }

        /** The bitmap at uri, or null when there is none or it can't be decoded. */
        public Bitmap load(String uri) {
            if (uri == null || uri.isEmpty()) {
                return null;
            }
            Bitmap bitmap = get(uri);
            if (bitmap == null) {
                bitmap = decode(uri);
                if (bitmap != null) {
                    put(uri, bitmap);
                }
            }
            return bitmap;
        }

        private Bitmap decode(String uri) {
            try {
                switch (Scheme.ofUri(uri)) {
                    case ASSETS:
                        try (InputStream in = context.getAssets().open(Scheme.ASSETS.crop(uri))) {
                            return BitmapFactory.decodeStream(in);
                        }
                    case FILE:
                        return BitmapFactory.decodeFile(Scheme.FILE.crop(uri));
                    case DRAWABLE:
                        return BitmapFactory.decodeResource(context.getResources(), Integer.parseInt(Scheme.DRAWABLE.crop(uri)));
                    case RAW:
                        return BitmapFactory.decodeResource(context.getResources(), Integer.parseInt(Scheme.RAW.crop(uri)));
                    default:
                        return BitmapFactory.decodeFile(uri);
                }
            } catch (IOException | RuntimeException e) {
                return null;
            }
        }
    }

    /** The board: its texture, lines and border. Colours are "#AARRGGBB", widths in dp. */
    public static class BoardStyle {
        public final BitmapCache cache;
        public String texture;
        public String borderColor = "#FF000000";
        public float borderWidth = 2f;
        public String lineColor = "#FF000000";
        public float lineWidth = 1f;
        public boolean borderVisible;

        public BoardStyle(BitmapCache cache) {
            this.cache = cache;
        }

        public Bitmap getTextureBitmap() {
            return cache == null ? null : cache.load(texture);
        }
    }

    /** A stone colour: one or more textures, one of which each stone shows. */
    public static class StoneStyle {
        public final BitmapCache cache;
        public String[] textures;

        public StoneStyle(BitmapCache cache) {
            this.cache = cache;
        }

        /** The texture for a stone, chosen by variant among several, or null. */
        public Bitmap getTextureBitmap(int variant) {
            if (cache == null || textures == null || textures.length == 0) {
                return null;
            }
            return cache.load(textures[Math.abs(variant) % textures.length]);
        }
    }

    /** Marks on the board: the last move and marked stones. */
    public static class MarkStyle {
        public String color = "#FFFF0000";
    }

    /** Sound uris: a move, a capture of one or two stones, a capture of more. */
    public static class SoundStyle {
        public String moveSound;
        public String takeLessSound;
        public String takeMoreSound;
    }
}
