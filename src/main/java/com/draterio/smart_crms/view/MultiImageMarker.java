/*
 * draw splits the bounds at their midpoints into one cell per image. Each image goes through
 * drawCropped, which keeps it at full-bounds size, centres it on its cell and clips the rest, so
 * images are cropped, not squashed. Images past the fourth are never drawn. Alpha and colour
 * filter go to every image in the list.
 */
package com.draterio.smart_crms.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * One marker icon made of up to four images: one fills the bounds, two sit side by side, three or
 * four share the quarters (with three, the first takes the left half).
 */
public class MultiImageMarker extends Drawable {

    private final List<Drawable> drawables;

    public MultiImageMarker(List<Drawable> drawables) {
        this.drawables = drawables;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // With an empty list the loop draws nothing.
        int count = Math.min(4, drawables.size());
        // For bounds 0 to 100, midX is 50. With width 101, integer division gives 50, so the right
        // half is one pixel wider.
        int midX = bounds.left + bounds.width() / 2;
        int midY = bounds.top + bounds.height() / 2;
        for (int i = 0; i < count; i++) {
            Rect cell;
            if (count == 1) {
                cell = new Rect(bounds);
            } else if (count == 2 || (count == 3 && i == 0)) {
                cell = i == 0 ? new Rect(bounds.left, bounds.top, midX, bounds.bottom)
                        : new Rect(midX, bounds.top, bounds.right, bounds.bottom);
            } else if (count == 3) {
                // With three images, image 1 takes the top-right quarter and image 2 the
                // bottom-right quarter.
                cell = i == 1 ? new Rect(midX, bounds.top, bounds.right, midY)
                        : new Rect(midX, midY, bounds.right, bounds.bottom);
            } else {
                // With four images, indexes 0, 1, 2 and 3 map to top-left, top-right, bottom-left
                // and bottom-right.
                int left = i % 2 == 0 ? bounds.left : midX;
                int top = i < 2 ? bounds.top : midY;
                cell = new Rect(left, top, i % 2 == 0 ? midX : bounds.right, i < 2 ? midY : bounds.bottom);
            }
            drawCropped(canvas, drawables.get(i), cell);
        }
    }

    /** Draws the image centred on the cell at its full bounds' scale, clipped to the cell. */
    private void drawCropped(Canvas canvas, Drawable drawable, Rect cell) {
        Rect full = getBounds();
        int save = canvas.save();
        canvas.clipRect(cell);
        // For bounds 0,0,100,100 and the left-half cell 0,0,50,100, the centres are 25 and 50, so
        // dx = -25. The image is placed at -25 to 75, centred on the cell, and the clip keeps only
        // 0 to 50.
        int dx = cell.centerX() - full.centerX();
        int dy = cell.centerY() - full.centerY();
        drawable.setBounds(full.left + dx, full.top + dy, full.right + dx, full.bottom + dy);
        drawable.draw(canvas);
        // Restoring removes this cell's clip so the next cell is not clipped by it.
        canvas.restoreToCount(save);
    }

    @Override
    public void setAlpha(int alpha) {
        for (Drawable drawable : drawables) {
            drawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        for (Drawable drawable : drawables) {
            drawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
