/*
 * Glide target that stores the loaded bitmap and the result's photo path as the current photo. It
 * then passes the result's background path and id to MainActivity.invokeLoadPhoto, dismisses the
 * progress dialog and opens the background remover screen.
 */
package app.photo.listener;

import android.content.Intent;
import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import editor.app.core.model.ProcessingResult;
import vn.caltanex.photobackgroundchanger.activities.BackgroundRemoverActivity;
import vn.caltanex.photobackgroundchanger.activities.MainActivity;

public class ProcessedImageTarget extends SimpleTarget<Bitmap> {
    public final MainActivity activity;
    public final ProcessingResult result;

    public ProcessedImageTarget(MainActivity activity, ProcessingResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
        activity.app.setPhotoBitmap(bitmap);
        // Bitmap and path are stored together, so the photo state describes one image before the
        // background is loaded.
        activity.app.setPhotoPath(result.photoPath);
        MainActivity.invokeLoadPhoto(activity, result.backgroundPath, result.backgroundId);
        activity.dismissProgress();
        activity.startActivity(new Intent(activity, BackgroundRemoverActivity.class));
    }
}
