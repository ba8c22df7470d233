/*
 * Contract for something that draws on a Canvas and reports its width, height, visibility and a
 * timestamp.
 */
package lazystate;

import android.graphics.Canvas;

public interface CanvasPainter {
    void draw(Canvas canvas);

    int getHeight();

    int getWidth();

    boolean isVisible();

    long getTimestamp();
}
