package theme;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A theme that stretches the board texture over the board, or paints it a wood colour when there
 * is no texture. A new one has every style set, with no textures and no sounds.
 */
public class SimpleGoTheme extends GoTheme {
    public static final int WOOD_COLOR = Color.rgb(0xDC, 0xB3, 0x5C);

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public SimpleGoTheme() {
        board = new BoardStyle(null);
        blackStone = new StoneStyle(null);
        whiteStone = new StoneStyle(null);
        markup = new MarkStyle();
        sounds = new SoundStyle();
    }

    @Override
    public void drawBoard(Canvas canvas, RectF bounds) {
        Bitmap texture = board == null ? null : board.getTextureBitmap();
        if (texture != null) {
            canvas.drawBitmap(texture, null, bounds, paint);
        } else {
            paint.setColor(WOOD_COLOR);
            canvas.drawRect(bounds, paint);
        }
    }
}
