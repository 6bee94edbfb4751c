package hongbao.app.common.widgets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import hongbao.app.R;

/**
 * Text that shows at most MAX_LINES lines with a "全文" link under it; the link expands the text
 * and turns into "收起", which collapses it again.
 */
public class CollapsibleTextView extends LinearLayout implements View.OnClickListener {

    private static final int MAX_LINES = 4;

    private final TextView desc;
    private final TextView toggle;
    /** True while the whole text is shown. */
    private boolean expanded;

    public CollapsibleTextView(Context context) {
        this(context, null);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        desc = new TextView(context);
        desc.setTextColor(getResources().getColor(R.color.main_text_color));
        desc.setTextSize(14);
        toggle = new TextView(context);
        toggle.setTextColor(getResources().getColor(R.color.project_main_color));
        toggle.setTextSize(14);
        toggle.setVisibility(GONE);
        toggle.setOnClickListener(this);
        addView(desc, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(toggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Whether the text starts expanded (true) or collapsed (false).
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setDesc(CharSequence text, TextView.BufferType type) {
        desc.setText(text, type);
        apply();
        // The line count is known only after layout.
        desc.post(new Runnable() {
            @Override
            public void run() {
                apply();
            }
        });
    }

    private void apply() {
        desc.setMaxLines(expanded ? Integer.MAX_VALUE : MAX_LINES);
        // Without ellipsizing the layout keeps every line, so its count tells if the text is long.
        if (desc.getLayout() != null && desc.getLineCount() > MAX_LINES) {
            toggle.setVisibility(VISIBLE);
            toggle.setText(expanded ? "收起" : "全文");
        } else {
            toggle.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        expanded = !expanded;
        apply();
    }
}
