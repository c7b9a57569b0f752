package vn.caltanex.photobackgroundchanger.libs.ScratchView.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a copy of the photo; a finger drag erases that copy along its path, leaving those pixels
 * transparent.
 */
public class ScratchImageView extends ImageView {
    private final Paint eraser = new Paint();
    private final Matrix inverse = new Matrix();
    private Bitmap scratchBitmap;
    private Canvas canvas;
    private int strokeWidth;
    private float lastX, lastY;

    public ScratchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        eraser.setAntiAlias(true);
        eraser.setStrokeCap(Paint.Cap.ROUND);
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setScratchBitmap(Bitmap bitmap) {
        scratchBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        scratchBitmap.setHasAlpha(true);
        canvas = new Canvas(scratchBitmap);
        setImageBitmap(scratchBitmap);
    }

    public Bitmap getScratchBitmap() {
        return scratchBitmap;
    }

    /**
     * The width is in view pixels; it is scaled with the photo when mapped to the bitmap.
     */
    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch point is mapped from the view to the bitmap through the inverse image matrix.
        getImageMatrix().invert(inverse);
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // A new touch starts a dot; each move erases the segment from the last point.
            if (action == MotionEvent.ACTION_DOWN) {
                lastX = point[0];
                lastY = point[1];
            }
            eraser.setStrokeWidth(inverse.mapRadius(strokeWidth));
            canvas.drawLine(lastX, lastY, point[0], point[1], eraser);
            lastX = point[0];
            lastY = point[1];
            invalidate();
        }
        return true;
    }
}
