package hongbao.app.common.widgets.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Avatar / picture view: a CircleImageView, round or with rounded corners.
 */
public class AvatarView extends CircleImageView {

    public AvatarView(Context context) {
        super(context);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
