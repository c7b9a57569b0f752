package vn.caltanex.photobackgroundchanger.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the scratch view. In zoom mode it takes the touches itself: a pinch scales its content and a
 * one-finger drag pans it. Otherwise touches pass to the content's brush.
 */
public class ZoomLayout extends FrameLayout implements ScaleGestureDetector.OnScaleGestureListener {
    private final ScaleGestureDetector scaleDetector;
    private boolean zoomMode;
    private float lastX, lastY;

    public ZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, this);
    }

    public void setZoomMode(boolean zoomMode) {
        this.zoomMode = zoomMode;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return zoomMode;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomMode)
            return false;
        scaleDetector.onTouchEvent(event);
        View content = getChildAt(0);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
            content.setTranslationX(content.getTranslationX() + event.getX() - lastX);
            content.setTranslationY(content.getTranslationY() + event.getY() - lastY);
        }
        // When the first finger of two lifts, the drag goes on from the one left down.
        int index = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
        lastX = event.getX(index);
        lastY = event.getY(index);
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        View content = getChildAt(0);
        content.setScaleX(content.getScaleX() * detector.getScaleFactor());
        content.setScaleY(content.getScaleY() * detector.getScaleFactor());
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
