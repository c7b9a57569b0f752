/*
 * Brightness slider handler for the effect dialog. Each change stores the progress, redraws the
 * application's photo bitmap through a colour matrix into a new bitmap and shows that bitmap in
 * photoView. The source bitmap is never modified, so every change starts from the original and
 * changes do not add up.
 */
package app.photo.listener;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.widget.SeekBar;

public class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final EffectDialogClickListener dialogListener;

    public BrightnessSeekListener(EffectDialogClickListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // EffectDialogClickListener reads the stored progress back to place this bar.
        dialogListener.activity.app.setBrightness(progress);
        // shift each colour channel by (progress - 127)
        int brightness = progress - 127;
        // A new full-size ARGB bitmap is allocated on every progress change.
        Bitmap bmColorMatrix = Bitmap.createBitmap(dialogListener.activity.app.getPhotoBitmap().getWidth(), dialogListener.activity.app.getPhotoBitmap().getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix cMatrix = new ColorMatrix();
        // The fifth entry of each colour row is an offset added to that channel, and the alpha row
        // is identity. For example, progress 200 adds 73 to R, G and B, progress 127 leaves them
        // unchanged, and progress 0 subtracts 127.
        cMatrix.set(new float[]{1.0f, 0.0f, 0.0f, 0.0f, brightness, 0.0f, 1.0f, 0.0f, 0.0f, brightness, 0.0f, 0.0f, 1.0f, 0.0f, brightness, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cMatrix));
        new Canvas(bmColorMatrix).drawBitmap(dialogListener.activity.app.getPhotoBitmap(), 0.0f, 0.0f, paint);
        dialogListener.activity.photoView.setImageBitmap(bmColorMatrix);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {


    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
