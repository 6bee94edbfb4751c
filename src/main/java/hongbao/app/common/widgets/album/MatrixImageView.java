/*
 * Shows a picture fitted to the view, and sends every touch through a GestureDetector first. A
 * double tap flips the view's own scale between 1 and ZOOM, and a confirmed single tap calls the
 * listener. Only the events the detector does not consume reach ImageView.
 */
package hongbao.app.common.widgets.album;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Picture of the album viewer: a double tap zooms it to twice its size and back, a single tap is
 * reported to the OnSingleTapListener (the viewer then closes).
 */
public class MatrixImageView extends ImageView {

    private static final float ZOOM = 2f;

    private OnSingleTapListener onSingleTapListener;
    private final GestureDetector detector;

    public MatrixImageView(Context context) {
        this(context, null);
    }

    public MatrixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down makes onTouchEvent return true for it, so this view keeps
                // getting the rest of the gesture and the detector can see taps and double taps.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onSingleTapListener != null) {
                    onSingleTapListener.onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any scale above 1 goes back to 1, otherwise to ZOOM, so 1 becomes 2 and 2
                // becomes 1; the view scales around its pivot.
                float scale = getScaleX() > 1f ? 1f : ZOOM;
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    public void setOnSingleTapListener(OnSingleTapListener listener) {
        this.onSingleTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public interface OnSingleTapListener {
        void onSingleTap();
    }
}
