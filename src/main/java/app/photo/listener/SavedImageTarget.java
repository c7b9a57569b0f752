/*
 * Glide target on the main screen that runs once the chosen bitmap has loaded. It updates the
 * application's background state, dismisses the progress dialog and opens the background remover
 * screen.
 */
package app.photo.listener;

import android.content.Intent;
import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import vn.caltanex.photobackgroundchanger.activities.BackgroundRemoverActivity;
import vn.caltanex.photobackgroundchanger.activities.MainActivity;

/**
 * The loaded bitmap becomes the background, and its path is kept as the background path.
 */
public class SavedImageTarget extends SimpleTarget<Bitmap> {
    public final MainActivity activity;
    public final String path;

    public SavedImageTarget(MainActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onResourceReady(Bitmap background, GlideAnimation<? super Bitmap> transition) {
        // Path and bitmap are both set before the next screen starts, so that screen finds them in
        // place.
        activity.app.setBackgroundPath(path);
        activity.app.setBackgroundBitmap(background);
        activity.dismissProgress();
        activity.startActivity(new Intent(activity, BackgroundRemoverActivity.class));
    }
}
