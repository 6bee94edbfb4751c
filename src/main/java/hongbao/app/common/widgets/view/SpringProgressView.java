/*
 * Draws a pill-shaped progress bar. A full-width track is drawn in the background colour, then a
 * fill in the main colour, its width proportional to currentCount / maxCount. Both setters
 * invalidate, so the bar is redrawn after either one changes.
 */
package hongbao.app.common.widgets.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import hongbao.app.R;

/**
 * Horizontal progress bar with round ends: currentCount of maxCount filled.
 */
public class SpringProgressView extends View {

    private float maxCount = 100;
    private float currentCount;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SpringProgressView(Context context) {
        super(context);
    }

    public SpringProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxCount(float maxCount) {
        this.maxCount = maxCount;
        invalidate();
    }

    public void setCurrentCount(float currentCount) {
        this.currentCount = currentCount;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // A corner radius of half the height makes both ends semicircles.
        float round = h / 2;
        paint.setColor(getResources().getColor(R.color.project_background));
        rect.set(0, 0, w, h);
        // The track is drawn on every draw, even when there is no progress to fill.
        canvas.drawRoundRect(rect, round, round, paint);
        // A zero or negative max or count leaves only the track. This also keeps the division
        // below from dividing by zero.
        if (maxCount <= 0 || currentCount <= 0) {
            return;
        }
        paint.setColor(getResources().getColor(R.color.project_main_color));
        // Counts above the max are clamped, so the fill never passes the track.
        float count = currentCount > maxCount ? maxCount : currentCount;
        // For example, width 300 px with 30 of 100 gives a fill 90 px wide.
        rect.set(0, 0, w * count / maxCount, h);
        canvas.drawRoundRect(rect, round, round, paint);
    }
}
