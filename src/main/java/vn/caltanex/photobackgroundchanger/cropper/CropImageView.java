/*
 * Keeps the crop window in bitmap pixels and maps it to view pixels only in onDraw, through the
 * image matrix. Setting a bitmap, changing the ratio and rotating all end in resetWindow, which
 * recentres the window; drags shift it, and getCroppedImage cuts by its bounds truncated to int. A
 * bitmap must be set before setAspectRatio or rotateImage, as both read it.
 */
package vn.caltanex.photobackgroundchanger.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows the bitmap under a crop window of a fixed aspect ratio, the largest that fits, centred. A
 * drag moves the window within the bitmap; getCroppedImage returns the pixels under it.
 */
public class CropImageView extends ImageView {
    private final Paint windowPaint = new Paint();
    /**
     * In bitmap pixels; shownWindow is the same window in view pixels.
     */
    private final RectF window = new RectF();
    private final RectF shownWindow = new RectF();
    private final Matrix inverse = new Matrix();
    private Bitmap bitmap;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        windowPaint.setStyle(Paint.Style.STROKE);
        windowPaint.setStrokeWidth(4);
        windowPaint.setColor(Color.WHITE);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        super.setImageBitmap(bitmap);
        resetWindow();
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        resetWindow();
    }

    public void rotateImage(int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The rotated copy goes through setImageBitmap, so the window is recentred on it rather
        // than kept in place.
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    public Bitmap getCroppedImage() {
        return Bitmap.createBitmap(bitmap, (int) window.left, (int) window.top, (int) window.width(), (int) window.height());
    }

    private void resetWindow() {
        // Scale is the largest multiplier of the ratio that fits both sides. A 400x300 bitmap at
        // 16:9 gives min(25, 33.3) = 25, so the window is 400x225, from top 37.5 to 262.5.
        float scale = Math.min((float) bitmap.getWidth() / aspectRatioX, (float) bitmap.getHeight() / aspectRatioY);
        float width = aspectRatioX * scale;
        float height = aspectRatioY * scale;
        window.set((bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2,
                (bitmap.getWidth() + width) / 2, (bitmap.getHeight() + height) / 2);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        getImageMatrix().mapRect(shownWindow, window);
        canvas.drawRect(shownWindow, windowPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // The finger's move is mapped to bitmap pixels, then held so the window stays inside.
            getImageMatrix().invert(inverse);
            float[] move = {event.getX() - lastX, event.getY() - lastY};
            inverse.mapVectors(move);
            // Each offset is clamped to the room left on that side: with left at 10, a move of -25
            // shifts the window only -10.
            window.offset(Math.max(-window.left, Math.min(move[0], bitmap.getWidth() - window.right)),
                    Math.max(-window.top, Math.min(move[1], bitmap.getHeight() - window.bottom)));
            invalidate();
        }
        // Kept on every event, down included, so a drag's first move counts from where the finger
        // landed.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
