// Stand-in for the com.lzy HeaderViewPager library's container (the library is not available here).
// A small vertical scroll container: its first child is a header that scrolls away before the
// inner scrollable view (supplied by the current ScrollableContainer) scrolls.
package com.lzy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Vertical LinearLayout whose content below the header gets the full height of this view; dragging
 * up first scrolls the header out (up to its height), dragging down brings it back once the inner
 * scrollable view is at its top.
 */
public class HeaderViewPager extends LinearLayout {

    /** Reports the header offset: currentY from 0 (header shown) to maxY (header hidden). */
    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    private final HeaderScrollHelper scrollHelper = new HeaderScrollHelper();
    private final int touchSlop;
    private OnScrollListener onScrollListener;
    private int maxY;
    private float downY;
    private float lastY;

    public HeaderViewPager(Context context) {
        this(context, null);
    }

    public HeaderViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCurrentScrollableContainer(HeaderScrollHelper.ScrollableContainer container) {
        scrollHelper.setCurrentScrollableContainer(container);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildAt(0);
        if (header != null && header.getVisibility() != GONE) {
            measureChildWithMargins(header, widthMeasureSpec, 0,
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            maxY = header.getMeasuredHeight();
        } else {
            maxY = 0;
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // The children get the view's height plus the header's, so the part below the header fills
        // the view once the header has scrolled away.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + maxY, MeasureSpec.EXACTLY));
        setMeasuredDimension(getMeasuredWidth(), height);
        if (getScrollY() > maxY) {
            scrollTo(0, maxY);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                if (Math.abs(y - downY) > touchSlop && canScrollHeader(downY - y)) {
                    lastY = y;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                scrollBy(0, Math.round(lastY - y));
                lastY = y;
                return true;
            default:
                return true;
        }
    }

    /** dy > 0: finger moves up. */
    private boolean canScrollHeader(float dy) {
        if (dy > 0) {
            return getScrollY() < maxY;
        }
        return getScrollY() > 0 && scrollHelper.isTop();
    }

    @Override
    public void scrollTo(int x, int y) {
        int target = Math.max(0, Math.min(y, maxY));
        if (target != getScrollY() || x != getScrollX()) {
            super.scrollTo(x, target);
        }
        if (onScrollListener != null) {
            onScrollListener.onScroll(target, maxY);
        }
    }
}
