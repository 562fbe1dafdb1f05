package com.zenmebex.android.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;

/**
 * Draws a round bullet of the given radius, followed by a gap, before the first line of the
 * paragraph it spans; sizes are in pixels.
 */
public class BulletSpanWithRadius implements LeadingMarginSpan {

    private final int gapWidth;
    private final int bulletRadius;

    public BulletSpanWithRadius(int gapWidth, int bulletRadius) {
        this.gapWidth = gapWidth;
        this.bulletRadius = bulletRadius;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // For example, radius 4 and gap 8 give a 16 px margin on every line, so wrapped lines
        // align with the first.
        return 2 * bulletRadius + gapWidth;
    }

    @Override
    public void drawLeadingMargin(Canvas canvas, Paint paint, int x, int dir, int top, int baseline,
                                  int bottom, CharSequence text, int start, int end, boolean first,
                                  Layout layout) {
        // Called for every line of the paragraph, but only the line where the span starts gets the
        // bullet.
        if (((Spanned) text).getSpanStart(this) != start) {
            return;
        }
        Paint.Style style = paint.getStyle();
        paint.setStyle(Paint.Style.FILL);
        // dir is -1 in right-to-left text, so the centre moves left of x. Vertically the bullet
        // sits midway between top and bottom.
        canvas.drawCircle(x + dir * bulletRadius, (top + bottom) / 2.0f, bulletRadius, paint);
        // The paint is shared with the text, so its style is put back.
        paint.setStyle(style);
    }
}
