/*
 * Reports each scroll change to the single listener set by setOnScrollChangedListener, after
 * ScrollView has handled it; setting another listener replaces the previous one, and null turns
 * reporting off.
 */
package hongbao.app.common.widgets.pullable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView used as the content of a PullToRefreshLayout that also reports its scroll position.
 */
public class PullableScrollView extends ScrollView {

    private OnScrollChangedListener onScrollChangedListener;

    public PullableScrollView(Context context) {
        super(context);
    }

    public PullableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.onScrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener gets this view, the new scroll position and the previous one, all in
        // pixels.
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(android.widget.ScrollView who, int l, int t, int oldl, int oldt);
    }
}
