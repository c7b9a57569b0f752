/*
 * Glide hands the loaded bitmap to onResourceReady. The target reaches the remover screen through
 * the confirm object's click listener, puts the bitmap in place, and only then ends that screen's
 * progress.
 */
package app.photo.listener;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import vn.caltanex.photobackgroundchanger.activities.BackgroundRemoverActivity;

/**
 * The reloaded original photo replaces the erased one, in the application and in the scratch view.
 */
public class EraseRestoreTarget extends SimpleTarget<Bitmap> {
    public final EraseRestoreConfirm confirm;

    public EraseRestoreTarget(EraseRestoreConfirm confirm) {
        this.confirm = confirm;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
        BackgroundRemoverActivity activity = confirm.clickListener.activity;
        activity.app.setPhotoBitmap(bitmap);
        // setScratchBitmap works on its own copy, so later erasing never changes the bitmap kept
        // in the application.
        BackgroundRemoverActivity.getScratchView(activity).setScratchBitmap(bitmap);
        activity.dismissProgress();
    }
}
