/*
 * Success callback that wraps the application's current background bitmap in a drawable and sets
 * it as the background of the activity's background view.
 */
package app.photo.listener;

import android.graphics.drawable.BitmapDrawable;

import app.photo.callback.SuccessListener;
import vn.caltanex.photobackgroundchanger.activities.BackgroundChangerActivity;

public class BackgroundApplyAction implements SuccessListener {
    public final BackgroundChangerActivity activity;

    public BackgroundApplyAction(BackgroundChangerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        // Passing the activity's resources gives the drawable the screen density, so the bitmap is
        // scaled for the display.
        BitmapDrawable background = new BitmapDrawable(activity.getResources(), activity.app.getBackgroundBitmap());
        activity.backgroundView.setBackground(background);
    }
}
