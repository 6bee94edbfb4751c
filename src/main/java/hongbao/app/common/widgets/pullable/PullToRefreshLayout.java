package hongbao.app.common.widgets.pullable;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hongbao.app.R;

/**
 * Pull-to-refresh container. Its first child (from the layout) is the content, e.g. a
 * PullableListView or PullableScrollView. Dragging the content down while it is at its top, past
 * a threshold, calls OnRefreshListener.onRefresh; dragging it up while it is at its bottom calls
 * onLoadMore. The caller ends either with refreshFinish / loadmoreFinish(SUCCEED or FAIL).
 */
public class PullToRefreshLayout extends RelativeLayout {

    /** Results passed to refreshFinish / loadmoreFinish. */
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    private static final int INIT = 0;
    private static final int PULLING = 1;
    private static final int REFRESHING = 2;
    private static final int LOADING = 3;
    private static final int DONE = 4;

    /** Delay before a finished header or footer slides away. */
    private static final int FINISH_DELAY = 500;

    private OnRefreshListener onRefreshListener;
    private OnReflushListener onReflushListener;

    private View content;
    private TextView header;
    private TextView footer;
    private final int threshold;
    private final int touchSlop;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private int state = INIT;
    private float downY;
    private float lastY;
    /** Positive while pulled down, negative while pulled up. */
    private float offset;
    private boolean dragging;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setUp();
    }

    private void setUp() {
        if (content != null || getChildCount() == 0) {
            return;
        }
        content = getChildAt(0);
        header = newTip();
        LayoutParams hp = new LayoutParams(LayoutParams.MATCH_PARENT, threshold);
        hp.addRule(ALIGN_PARENT_TOP);
        addView(header, hp);
        footer = newTip();
        LayoutParams fp = new LayoutParams(LayoutParams.MATCH_PARENT, threshold);
        fp.addRule(ALIGN_PARENT_BOTTOM);
        addView(footer, fp);
        applyOffset();
    }

    private TextView newTip() {
        TextView tip = new TextView(getContext());
        tip.setGravity(Gravity.CENTER);
        tip.setTextColor(getResources().getColor(R.color.widgets_pull_text));
        tip.setTextSize(14);
        return tip;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    public void setOnReflushListener(OnReflushListener listener) {
        this.onReflushListener = listener;
    }

    /**
     * Ends a refresh: shows "刷新成功" or "刷新失败" briefly, then hides the header.
     */
    public void refreshFinish(int refreshResult) {
        if (state != REFRESHING) {
            return;
        }
        header.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
        finishLater();
    }

    /**
     * Ends a load-more: shows "加载成功" or "加载失败" briefly, then hides the footer.
     */
    public void loadmoreFinish(int refreshResult) {
        if (state != LOADING) {
            return;
        }
        footer.setText(refreshResult == SUCCEED ? "加载成功" : "加载失败");
        finishLater();
    }

    private void finishLater() {
        state = DONE;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reset();
            }
        }, FINISH_DELAY);
    }

    private void reset() {
        state = INIT;
        offset = 0;
        applyOffset();
        if (onReflushListener != null) {
            onReflushListener.isShow(false);
        }
    }

    private boolean canPullDown() {
        return content != null && !content.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        return content != null && !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        setUp();
        return watch(ev);
    }

    /**
     * Follows a gesture until it becomes a pull: down while the content is at its top, or up
     * while it is at its bottom. A new pull starts only when no refresh or load is running.
     */
    private boolean watch(MotionEvent ev) {
        if (state != INIT) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                lastY = downY;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if ((dy > touchSlop && canPullDown()) || (dy < -touchSlop && canPullUp())) {
                    dragging = true;
                    lastY = ev.getY();
                    state = PULLING;
                    if (onReflushListener != null) {
                        onReflushListener.isShow(true);
                    }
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
        if (!dragging) {
            // Reached when no child took the gesture: keep following it here.
            watch(ev);
            return ev.getActionMasked() == MotionEvent.ACTION_DOWN || dragging;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Half of the finger's travel, so the pull feels heavy.
                offset += (ev.getY() - lastY) / 2;
                lastY = ev.getY();
                if (offset > 0 && !canPullDown() || offset < 0 && !canPullUp()) {
                    offset = 0;
                }
                applyOffset();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                release();
                return true;
            default:
                return true;
        }
    }

    private void release() {
        if (offset >= threshold) {
            state = REFRESHING;
            offset = threshold;
            applyOffset();
            if (onRefreshListener != null) {
                onRefreshListener.onRefresh(this);
            }
        } else if (offset <= -threshold) {
            state = LOADING;
            offset = -threshold;
            applyOffset();
            if (onRefreshListener != null) {
                onRefreshListener.onLoadMore(this);
            }
        } else {
            reset();
        }
    }

    /**
     * Moves the content by offset and slides the header (above) or footer (below) in with it.
     */
    private void applyOffset() {
        if (content == null) {
            return;
        }
        content.setTranslationY(offset);
        header.setTranslationY(offset - threshold);
        footer.setTranslationY(offset + threshold);
        if (state == REFRESHING) {
            header.setText("正在刷新...");
        } else if (state == LOADING) {
            footer.setText("正在加载...");
        } else if (state == PULLING) {
            header.setText(offset >= threshold ? "释放立即刷新" : "下拉刷新");
            footer.setText(offset <= -threshold ? "释放立即加载" : "上拉加载更多");
        }
    }

    /**
     * Called when the user has pulled past the threshold and let go.
     */
    public interface OnRefreshListener {
        /** Pulled down at the top. */
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        /** Pulled up at the bottom. */
        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    /**
     * Told when the pull header starts showing (true) and when it is hidden again (false).
     */
    public interface OnReflushListener {
        void isShow(boolean show);
    }
}
