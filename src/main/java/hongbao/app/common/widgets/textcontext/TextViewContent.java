package hongbao.app.common.widgets.textcontext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Text input for the content of a message, comment or search.
 */
public class TextViewContent extends EditText {

    public TextViewContent(Context context) {
        super(context);
    }

    public TextViewContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
