/*
 * Paints one Go stone centred in the view, in layers: an optional offset shadow, then a theme
 * texture or a plain black or white disc with a dark grey rim, then the move number in the
 * opposite colour, then a square mark. Each setter stores its value and calls invalidate(), so the
 * next onDraw uses it. Nothing is painted while no stone is set, and null themes fall back to the
 * plain disc and no mark.
 */
package app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import app.go.Stone;

import theme.GoTheme;

/**
 * One stone on the board view: its texture (or a plain disc), an optional shadow, its move number
 * and, for a marked stone, a mark in the theme's mark colour.
 */
public class StoneView extends View {
    /**
     * One Paint serves every layer, so each layer sets the colour it needs before it draws.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RectF bounds = new RectF();
    private Stone stone;
    private GoTheme.StoneStyle stoneTheme;
    private GoTheme.MarkStyle markTheme;
    private int stoneSpace;
    private boolean drawNumber = true;
    private boolean shadow;

    public StoneView(Context context) {
        super(context);
    }

    public Stone getStone() {
        return stone;
    }

    public void setStone(Stone stone) {
        this.stone = stone;
        invalidate();
    }

    public void setStoneTheme(GoTheme.StoneStyle stoneTheme) {
        this.stoneTheme = stoneTheme;
        invalidate();
    }

    public void setMarkTheme(GoTheme.MarkStyle markTheme) {
        this.markTheme = markTheme;
        invalidate();
    }

    /** Pixels left between this stone and its neighbours. */
    public void setStoneSpace(int stoneSpace) {
        this.stoneSpace = stoneSpace;
        invalidate();
    }

    public void setDrawNumber(boolean drawNumber) {
        this.drawNumber = drawNumber;
        invalidate();
    }

    public void setShadow(boolean shadow) {
        this.shadow = shadow;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (stone == null) {
            return;
        }
        float size = Math.min(getWidth(), getHeight());
        // A 40×44 view with stoneSpace 4 gives radius (40 - 4) / 2 = 18; when the spacing fills
        // the shorter side, nothing is drawn.
        float radius = (size - stoneSpace) / 2f;
        if (radius <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        boolean black = stone.isBlack();
        if (shadow) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x40000000);
            // The shadow is offset down and right by a twelfth of the radius (1.5 px at radius
            // 18), at quarter alpha.
            canvas.drawCircle(cx + radius / 12f, cy + radius / 12f, radius, paint);
        }
        bounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // The texture is picked by x * 31 + y, so point (3, 15) asks for index 108; without a
        // theme or a point the plain disc is drawn.
        Bitmap texture = stoneTheme == null || stone.point == null ? null
                : stoneTheme.getTextureBitmap(stone.point.x * 31 + stone.point.y);
        if (texture != null) {
            paint.setColor(Color.BLACK);
            canvas.drawBitmap(texture, null, bounds, paint);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(black ? Color.BLACK : Color.WHITE);
            canvas.drawCircle(cx, cy, radius, paint);
            paint.setStyle(Paint.Style.STROKE);
            // At radius 18 the rim is 1.125 px; it never goes below 1 px.
            paint.setStrokeWidth(Math.max(1f, radius / 16f));
            paint.setColor(Color.DKGRAY);
            canvas.drawCircle(cx, cy, radius, paint);
        }
        if (drawNumber && stone.moveNumber > 0) {
            String text = String.valueOf(stone.moveNumber);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(black ? Color.WHITE : Color.BLACK);
            paint.setTextAlign(Paint.Align.CENTER);
            // Numbers of three or more digits shrink to 0.75 of the radius so they fit the disc.
            paint.setTextSize(radius * (text.length() > 2 ? 0.75f : 1f));
            // drawText places the baseline at y, so subtracting half of ascent plus descent
            // centres the glyphs on cy.
            canvas.drawText(text, cx, cy - (paint.descent() + paint.ascent()) / 2f, paint);
        }
        if (stone.mark && markTheme != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor(markTheme.color));
            // The mark is a square two thirds of the radius wide: 12 px at radius 18.
            float half = radius / 3f;
            canvas.drawRect(cx - half, cy - half, cx + half, cy + half, paint);
        }
    }
}
