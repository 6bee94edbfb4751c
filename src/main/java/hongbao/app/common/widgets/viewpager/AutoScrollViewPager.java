package hongbao.app.common.widgets.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * ViewPager that turns its pages by itself every interval ms (a banner). The settings and
 * start/stop may be called from any thread; the pages turn on the main thread.
 */
public class AutoScrollViewPager extends ViewPager {

    /** Directions for setDirection. */
    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    private static final int WHAT_SCROLL = 0;

    private volatile long interval = 1500;
    private volatile int direction = RIGHT;
    private volatile boolean isCycle = true;
    private volatile boolean stopScrollWhenTouch = true;
    private volatile boolean isBorderAnimation = true;
    private volatile double autoScrollFactor = 1.0;
    private volatile boolean isAutoScroll;
    private boolean isStopByTouch;
    private FactorScroller scroller;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_SCROLL && isAutoScroll) {
                if (scroller != null) {
                    scroller.factor = autoScrollFactor;
                }
                scrollOnce();
                if (scroller != null) {
                    scroller.factor = 1.0;
                }
                sendScrollMessage(interval);
            }
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
        setUpScroller();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpScroller();
    }

    /**
     * ViewPager has no public setting for its page-turn duration, so its scroller is replaced by
     * one that stretches the duration by the auto-scroll factor.
     */
    private void setUpScroller() {
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            scroller = new FactorScroller(getContext(), (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            scroller = null;
        }
    }

    public void startAutoScroll() {
        isAutoScroll = true;
        sendScrollMessage(interval);
    }

    public void stopAutoScroll() {
        isAutoScroll = false;
        handler.removeMessages(WHAT_SCROLL);
    }

    private void sendScrollMessage(long delay) {
        handler.removeMessages(WHAT_SCROLL);
        handler.sendEmptyMessageDelayed(WHAT_SCROLL, delay);
    }

    /**
     * Turns one page in the set direction; at either end it wraps round when cycling.
     */
    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count;
        if (adapter == null || (count = adapter.getCount()) <= 1) {
            return;
        }
        int current = getCurrentItem();
        int next = direction == LEFT ? current - 1 : current + 1;
        if (next < 0) {
            if (isCycle) {
                setCurrentItem(count - 1, isBorderAnimation);
            }
        } else if (next == count) {
            if (isCycle) {
                setCurrentItem(0, isBorderAnimation);
            }
        } else {
            setCurrentItem(next, true);
        }
    }

    /**
     * While stopScrollWhenTouch is set, a touch pauses the auto scroll until the finger lifts.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (stopScrollWhenTouch) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
                isStopByTouch = true;
                stopAutoScroll();
            } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && isStopByTouch) {
                isStopByTouch = false;
                startAutoScroll();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Time between two page turns, in ms. */
    public void setInterval(int interval) {
        this.interval = interval;
    }

    /** LEFT (0) or RIGHT (1). */
    public void setDirection(int direction) {
        this.direction = direction;
    }

    /** Whether to wrap round at the first / last page. */
    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    /** How many times slower than a normal page turn an automatic one is. */
    public void setAutoScrollDurationFactor(int factor) {
        this.autoScrollFactor = factor;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    /** Whether the wrap from the last page to the first (or back) is animated. */
    public void setBorderAnimation(boolean isBorderAnimation) {
        this.isBorderAnimation = isBorderAnimation;
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeMessages(WHAT_SCROLL);
        super.onDetachedFromWindow();
    }

    private static class FactorScroller extends Scroller {
        double factor = 1.0;

        FactorScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
}
