/*
 * Contrast slider handler for the effect dialog. Each change stores the progress and redraws the
 * stored photo bitmap with each colour channel scaled, into a fresh bitmap shown in photoView. The
 * source bitmap stays untouched, so the changes do not compound.
 */
package app.photo.listener;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.widget.SeekBar;

public class ContrastSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final EffectDialogClickListener dialogListener;


    public ContrastSeekListener(EffectDialogClickListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The dialog reads the stored progress back to place this bar.
        dialogListener.activity.app.setContrast(progress);
        Bitmap bmColorMatrix = Bitmap.createBitmap(dialogListener.activity.app.getPhotoBitmap().getWidth(), dialogListener.activity.app.getPhotoBitmap().getHeight(), Bitmap.Config.ARGB_8888);
        // scale each colour channel by (progress + 64) / 128
        double contrastFactor = (progress + 64.0d) / 128.0d;
        // For example, progress 64 gives a factor of 1.0 and no change, progress 0 gives 0.5 and
        // halves each channel, and progress 192 gives 2.0.
        ColorMatrix cMatrix = new ColorMatrix();
        // Only the R, G and B diagonals use the factor; alpha keeps 1, and no offsets are added.
        cMatrix.set(new float[]{(float) contrastFactor, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, (float) contrastFactor, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, (float) contrastFactor, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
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
