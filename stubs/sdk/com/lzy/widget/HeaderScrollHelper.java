// Stand-in for the com.lzy HeaderViewPager library's scroll helper (the library is not available here).
package com.lzy.widget;

import android.view.View;

/**
 * Knows the inner scrollable view of the current page and whether it is scrolled to its top.
 */
public class HeaderScrollHelper {

    /** A page that supplies the view scrolling below the header. */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer container;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.container = container;
    }

    /** True when there is no inner scrollable view or it cannot scroll further up. */
    public boolean isTop() {
        View view = container != null ? container.getScrollableView() : null;
        return view == null || !view.canScrollVertically(-1);
    }
}
