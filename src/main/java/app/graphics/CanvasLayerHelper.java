/*
 * Wraps Canvas.saveLayerAlpha and declares a callback for drawing onto a canvas.
 */
package app.graphics;

import android.graphics.Canvas;

public abstract class CanvasLayerHelper {
    public static int saveLayerAlpha(Canvas canvas, float left, float top, float right, float bottom, int alpha) {
        // Returns the save count, which is passed to restoreToCount to composite the layer at the
        // given alpha.
        return canvas.saveLayerAlpha(left, top, right, bottom, alpha);
    }

    public interface DrawCallback {
        public abstract void draw(Canvas canvas);
    }
}
