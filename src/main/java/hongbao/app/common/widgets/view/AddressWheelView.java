/*
 * Builds one TextView row per item between offset blank rows, inside a ScrollView that is exactly
 * 2 * offset + 1 rows tall. Because offset blank rows come before the items, scrolling to i *
 * itemHeight puts item i in the middle row. onScrollChanged keeps selectedIndex in step with the
 * scroll position. setSeletion and a finger lift in onTouchEvent both scroll to selectedIndex's
 * row, so selection and scroll stay aligned, and refreshRows colours the selected row.
 */
package hongbao.app.common.widgets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import hongbao.app.R;
import hongbao.app.module.sendFlash.bean.AddressListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel for picking one address: a vertical list of the items' addresses in which the middle row
 * is the selection. offset empty rows above and below let the first and last items reach the
 * middle. Scrolling settles on a row; tapping a row selects it.
 */
public class AddressWheelView extends ScrollView {

    private final LinearLayout container;
    /**
     * Row height in pixels: 40 dp, which is 120 px at density 3.
     */
    private final int itemHeight;
    private final List<AddressListBean> items = new ArrayList<AddressListBean>();
    /**
     * Read when rows are built and when measuring, so set it before setItems.
     */
    private int offset = 1;
    private int selectedIndex;

    public AddressWheelView(Context context) {
        this(context, null);
    }

    public AddressWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        itemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
    }

    /**
     * Number of rows shown above and below the selected one.
     */
    public void setOffset(int offset) {
        // Only rows built by a later setItems use the new value, while refreshRows and onMeasure
        // use it at once.
        this.offset = offset;
    }

    public void setItems(List<AddressListBean> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        container.removeAllViews();
        for (int i = 0; i < offset; i++) {
            // Blank rows get index -1, so they get no click listener.
            container.addView(newRow("", -1));
        }
        for (int i = 0; i < items.size(); i++) {
            container.addView(newRow(items.get(i).getAddress(), i));
        }
        for (int i = 0; i < offset; i++) {
            container.addView(newRow("", -1));
        }
        selectedIndex = 0;
        // Scroll 0 puts item 0 in the middle row, which matches selectedIndex 0.
        scrollTo(0, 0);
        refreshRows();
        // The row count has changed, and the scroll range with it.
        requestLayout();
    }

    private TextView newRow(String text, final int index) {
        TextView row = new TextView(getContext());
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        row.setGravity(Gravity.CENTER);
        row.setSingleLine(true);
        row.setTextSize(16);
        row.setText(text);
        if (index >= 0) {
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSeletion(index);
                }
            });
        }
        return row;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Exactly 2 * offset + 1 rows high.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    /**
     * Selects the item at position and scrolls it to the middle.
     */
    public void setSeletion(final int position) {
        // Out-of-range positions are ignored; when there are no items, every position is.
        if (position < 0 || position >= items.size()) {
            return;
        }
        selectedIndex = position;
        refreshRows();
        // Posted so the scroll runs after any pending layout, when the new rows already give the
        // scroll range it needs.
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0, position * itemHeight);
            }
        });
    }

    /**
     * The item in the middle row; null when there are no items.
     */
    public AddressListBean getSeletedItem() {
        if (selectedIndex < 0 || selectedIndex >= items.size()) {
            return null;
        }
        return items.get(selectedIndex);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Container row t / itemHeight is at the top, so the middle row shows item t / itemHeight;
        // e.g. t = 170 with 120-px rows rounds to item 1.
        int index = Math.round(t / (float) itemHeight);
        // Overscroll past either end keeps the last valid selection.
        if (index != selectedIndex && index >= 0 && index < items.size()) {
            selectedIndex = index;
            refreshRows();
        }
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == android.view.MotionEvent.ACTION_UP || action == android.view.MotionEvent.ACTION_CANCEL) {
            // Settle on the nearest row once the finger lifts.
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(0, selectedIndex * itemHeight);
                }
            });
        }
        return handled;
    }

    private void refreshRows() {
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView row = (TextView) container.getChildAt(i);
            // Container row i shows item i - offset; with offset 2, row 2 holds item 0.
            boolean selected = i - offset == selectedIndex;
            row.setTextColor(getResources().getColor(selected ? R.color.main_text_color : R.color.gray));
        }
    }
}
