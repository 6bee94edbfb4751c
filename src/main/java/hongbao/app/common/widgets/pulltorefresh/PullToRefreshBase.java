/*
 * Wraps a scrollable view between a header tip and a footer tip, both zero-high until a pull, and
 * drives them with a small state machine. Touch events go through watch() until the finger has
 * passed the touch slop toward an edge the view cannot scroll past. Then the gesture is taken from
 * the child and onTouchEvent grows the tip. On lift, release() either collapses the tip or enters
 * REFRESHING and calls the listener. REFRESHING blocks any new pull, and only onRefreshComplete()
 * brings the state back to INIT from it.
 */
package hongbao.app.common.widgets.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import hongbao.app.R;

/**
 * Vertical container around a scrollable view (see PullToRefreshListView). Pulling the view down
 * at its top past a threshold calls OnRefreshListener2.onPullDownToRefresh; with Mode.BOTH,
 * pulling it up at its bottom calls onPullUpToRefresh. The caller ends either with
 * onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which pulls are allowed. */
    public enum Mode {
        /** Only pull down (the default). */
        PULL_FROM_START,
        /** Pull down and pull up. */
        BOTH
    }

    /**
     * Gesture states: only INIT lets watch() start a pull, and only the two PULLING states are
     * handled by onTouchEvent.
     */
    private static final int INIT = 0;
    private static final int PULLING_DOWN = 1;
    private static final int PULLING_UP = 2;
    private static final int REFRESHING = 3;

    private final T refreshableView;
    private final TextView header;
    private final TextView footer;
    /**
     * Tip height in pixels at which a release starts a refresh: 60 dp, which is 120 px at density
     * 2.
     */
    private final int threshold;
    private final int touchSlop;

    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> onRefreshListener2;
    private int state = INIT;
    /**
     * Y of the touch-down; the slop test measures from it.
     */
    private float downY;
    /**
     * Y of the last handled move; it is reset when a pull starts, so distance counts from that
     * point.
     */
    private float lastY;
    /**
     * Current tip height as a float: half the finger travel since the pull started, never below 0.
     */
    private float distance;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = newTip();
        footer = newTip();
        refreshableView = createRefreshableView(context, attrs);
        // The content gets weight 1 with zero height, so it fills whatever height the header and
        // footer leave; growing a tip shrinks it.
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    /**
     * Creates the wrapped view.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    private TextView newTip() {
        TextView tip = new TextView(getContext());
        tip.setGravity(Gravity.CENTER);
        tip.setTextColor(getResources().getColor(R.color.widgets_pull_text));
        tip.setTextSize(14);
        return tip;
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.onRefreshListener2 = listener;
    }

    /**
     * Ends a refresh started by a pull and hides the header / footer.
     */
    public void onRefreshComplete() {
        state = INIT;
        setTipHeight(header, 0);
        setTipHeight(footer, 0);
    }

    private boolean canPullDown() {
        return !refreshableView.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        return mode == Mode.BOTH && !refreshableView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return watch(ev);
    }

    /**
     * Follows a gesture until it becomes a pull; no new pull starts during a refresh, nor where no
     * listener is set (nothing would end it).
     */
    private boolean watch(MotionEvent ev) {
        if (state != INIT || onRefreshListener2 == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the touch-down, so a slow drag counts once its total passes
                // touchSlop; pulling down needs the view at its top, and pulling up needs
                // Mode.BOTH and the view at its bottom.
                float dy = ev.getY() - downY;
                if (dy > touchSlop && canPullDown()) {
                    state = PULLING_DOWN;
                } else if (dy < -touchSlop && canPullUp()) {
                    state = PULLING_UP;
                } else {
                    break;
                }
                distance = 0;
                lastY = ev.getY();
                // Returning true from onInterceptTouchEvent takes the rest of the gesture from the
                // child, so the later moves reach onTouchEvent.
                return true;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (state != PULLING_DOWN && state != PULLING_UP) {
            // Reached when no child took the gesture: keep following it here.
            boolean pulling = watch(ev);
            // ACTION_DOWN must be claimed, or the moves that follow it would not be delivered here
            // at all.
            return ev.getActionMasked() == MotionEvent.ACTION_DOWN || pulling;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Half of the finger's travel, so the pull feels heavy.
                float d = (ev.getY() - lastY) / 2;
                lastY = ev.getY();
                // Moves in the pull's direction grow distance and moves back shrink it; e.g. at
                // density 2, a finger 240 px below where the pull started gives distance 120, the
                // threshold, and the tip switches to its release text.
                distance = Math.max(0, distance + (state == PULLING_DOWN ? d : -d));
                if (state == PULLING_DOWN) {
                    header.setText(distance >= threshold ? "松开刷新" : "下拉刷新");
                    setTipHeight(header, (int) distance);
                } else {
                    footer.setText(distance >= threshold ? "松开加载" : "上拉加载更多");
                    setTipHeight(footer, (int) distance);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
            default:
                // Other actions, such as extra pointers, are consumed so the child does not see
                // them mid-pull.
                return true;
        }
    }

    private void release() {
        boolean down = state == PULLING_DOWN;
        // Below threshold, including a tip pushed back to 0, both tips collapse and state returns
        // to INIT with no callback.
        if (distance < threshold) {
            onRefreshComplete();
            return;
        }
        state = REFRESHING;
        if (down) {
            header.setText("正在刷新...");
            // The tip stays at threshold height while refreshing, until onRefreshComplete() sets
            // it to 0.
            setTipHeight(header, threshold);
        } else {
            footer.setText("正在加载...");
            setTipHeight(footer, threshold);
        }
        if (onRefreshListener2 != null) {
            if (down) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private void setTipHeight(TextView tip, int height) {
        LayoutParams lp = (LayoutParams) tip.getLayoutParams();
        // Skips setLayoutParams, and the relayout it requests, when the height is unchanged.
        if (lp.height != height) {
            lp.height = height;
            tip.setLayoutParams(lp);
        }
    }

    /**
     * Separate callbacks for the two pulls.
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }
}
