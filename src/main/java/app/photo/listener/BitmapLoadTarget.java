/*
 * Glide target that receives the bitmap started by BaseImageActivity.loadImage. It stores the
 * bitmap in the slot chosen by asBackground, dismisses the progress dialog and then calls the
 * success callback.
 */
package app.photo.listener;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import app.common.AppUtils;
import app.photo.callback.SuccessListener;

public class BitmapLoadTarget extends SimpleTarget<Bitmap> {
    public final BaseImageActivity activity;
    public final boolean asBackground;
    public final SuccessListener callback;

    public BitmapLoadTarget(BaseImageActivity activity, boolean asBackground, SuccessListener callback) {
        this.activity = activity;
        this.asBackground = asBackground;
        this.callback = callback;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
        if (asBackground) {
            activity.app.setBackgroundBitmap(bitmap);
        } else {
            activity.app.setPhotoBitmap(bitmap);
            // Only a new photo triggers applyBackground, with the photo path, the background path
            // and id 0.
            AppUtils.applyBackground(activity, activity.app.getPhotoPath(), activity.app.getBackgroundPath(), 0);
        }
        // The slot is updated before the callback runs, so the callback already sees the new
        // bitmap.
        activity.dismissProgress();
        callback.onSuccess();
    }
}
