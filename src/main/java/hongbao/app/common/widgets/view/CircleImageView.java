/*
 * Clips its image drawing to a circle or to a rounded rectangle. Each draw rebuilds one clip path
 * from the current size and settings, clips the canvas to it, and lets ImageView draw the picture
 * inside that clip. The two setters only store a value and invalidate, so the new shape shows on
 * the next draw.
 */
package hongbao.app.common.widgets.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView clipped to a circle (setIsCircle(true)) or to a rectangle with rounded corners
 * (setRoundRect, radius in dp).
 */
public class CircleImageView extends ImageView {

    /**
     * Defaults to true, so the view is round until setIsCircle(false) is called, and roundRect has
     * no effect until then.
     */
    private boolean isCircle = true;
    private float roundRect;
    /**
     * The path and rectangle are reused on every draw rather than allocated in onDraw.
     */
    private final Path clip = new Path();
    private final RectF bounds = new RectF();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsCircle(boolean isCircle) {
        this.isCircle = isCircle;
        invalidate();
    }

    /**
     * Corner radius in dp, used while the view is not a circle.
     */
    public void setRoundRect(float roundRect) {
        this.roundRect = roundRect;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Before layout there is no size to clip to, so the picture is drawn unclipped.
        if (w == 0 || h == 0) {
            super.onDraw(canvas);
            return;
        }
        clip.reset();
        if (isCircle) {
            // Centred circle with half the shorter side as its radius. For example, 200x100 px
            // gives a radius of 50 at (100, 50).
            clip.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        } else {
            // Converts the radius from dp to px. For example, 8 dp at density 2 gives 16 px.
            float r = roundRect * getResources().getDisplayMetrics().density;
            bounds.set(0, 0, w, h);
            clip.addRoundRect(bounds, r, r, Path.Direction.CW);
        }
        // Saving and restoring keeps the clip from reaching anything drawn on the canvas
        // afterwards.
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
