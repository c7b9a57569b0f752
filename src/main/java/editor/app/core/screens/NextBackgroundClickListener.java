/*
 * A click takes the scratch view's current bitmap, with erased pixels transparent, and stores it
 * in the application. It then starts the background changer screen, which shows the application's
 * photo.
 */
package editor.app.core.screens;

import android.content.Intent;
import android.view.View;

import vn.caltanex.photobackgroundchanger.activities.BackgroundChangerActivity;
import vn.caltanex.photobackgroundchanger.activities.BackgroundRemoverActivity;

/**
 * The erased photo becomes the application's photo, which the background screen shows.
 */
public class NextBackgroundClickListener implements View.OnClickListener {
    public final BackgroundRemoverActivity activity;

    public NextBackgroundClickListener(BackgroundRemoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Stored before the start, so the new screen finds this photo as it opens.
        activity.app.setPhotoBitmap(BackgroundRemoverActivity.getScratchView(activity).getScratchBitmap());
        activity.startActivity(new Intent(activity, BackgroundChangerActivity.class));
    }
}
