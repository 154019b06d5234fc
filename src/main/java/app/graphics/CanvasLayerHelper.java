package app.graphics;

import android.graphics.Canvas;

public abstract class CanvasLayerHelper {
    /**
     * Returns the save count that Canvas.restoreToCount takes to undo the layer.
     */
    public static int saveLayerAlpha(Canvas canvas, float f, float f2, float f3, float f4, int i) {
        return canvas.saveLayerAlpha(f, f2, f3, f4, i);
    }

    public interface DrawCallback {
        public abstract void draw(Canvas canvas);
    }
}
