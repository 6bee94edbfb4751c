/*
 * Reserves a gap after each item in getItemOffsets and paints that gap in onDraw, which runs
 * before the items themselves are drawn. Any orientation other than VERTICAL is treated as
 * horizontal.
 */
package hongbao.app.common.widgets.recyclerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a 12 dp line in a colour resource under (VERTICAL) or to the right of (HORIZONTAL) every
 * item of a RecyclerView.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    /**
     * Line thickness in pixels: 12 dp, which is 24 px at density 2.
     */
    private final int size;
    private final Paint paint = new Paint();

    /**
     * @param orientation LinearLayoutManager.VERTICAL or HORIZONTAL
     * @param colorRes    colour resource of the line
     */
    public DividerItemDecoration(Context context, int orientation, int colorRes) {
        this.orientation = orientation;
        this.size = (int) (12 * context.getResources().getDisplayMetrics().density);
        paint.setColor(context.getResources().getColor(colorRes));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // The gap is reserved below every item, so a vertical list also ends with a gap after
            // its last item.
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only the children laid out at the moment are drawn, so items off screen cost nothing.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Starts below the child's bottom margin, where the gap from getItemOffsets
                // begins, and spans the child's width.
                int top = child.getBottom() + lp.bottomMargin;
                c.drawRect(child.getLeft(), top, child.getRight(), top + size, paint);
            } else {
                int left = child.getRight() + lp.rightMargin;
                c.drawRect(left, child.getTop(), left + size, child.getBottom(), paint);
            }
        }
    }
}
