/*
 * Shrinks a single-line text until it fits. maxTextSize holds the size from the layout or from the
 * last setTextSize call, in px. Each change of text, set size or width runs refit, which starts
 * again from maxTextSize and fits the text into the width minus the compound paddings.
 */
package hongbao.app.common.widgets.autofitTextView;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Single-line TextView (e.g. a red count badge) whose text size shrinks, down to half the size
 * set in the layout, until the text fits its width.
 */
public class AutofitTextView extends TextView {

    private float maxTextSize;
    private final Paint measurePaint = new Paint();

    public AutofitTextView(Context context) {
        this(context, null);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        // getTextSize is in px and already holds the layout's size, so it becomes the ceiling.
        maxTextSize = getTextSize();
    }

    private void refit(int viewWidth) {
        if (viewWidth <= 0 || maxTextSize <= 0) {
            return;
        }
        int available = viewWidth - getCompoundPaddingLeft() - getCompoundPaddingRight();
        CharSequence text = getText();
        if (available <= 0 || text == null) {
            return;
        }
        float size = maxTextSize;
        float min = maxTextSize / 2;
        // A copy is measured, so trying out sizes does not change the paint that draws the text.
        measurePaint.set(getPaint());
        measurePaint.setTextSize(size);
        // For example, with max 20 px, min 10 and 50 px available, a text 60 px wide steps 19, 18
        // and so on until it fits or reaches 10. An odd max such as 15 can end at 7, just under
        // half.
        while (size > min && measurePaint.measureText(text.toString()) > available) {
            size -= 1;
            measurePaint.setTextSize(size);
        }
        if (size != getTextSize()) {
            // The call goes to super so that this class's override does not store the shrunk size
            // as the new maxTextSize.
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        maxTextSize = getTextSize();
        refit(getWidth());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refit(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A change of height alone does not change the width available, so no refit runs.
        if (w != oldw) {
            refit(w);
        }
    }
}
