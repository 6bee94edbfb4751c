package hongbao.app.common.widgets.pullable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView used as the content of a PullToRefreshLayout: the layout pulls it down when it shows
 * its first row and up when it shows its last.
 */
public class PullableListView extends ListView {

    public PullableListView(Context context) {
        super(context);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
