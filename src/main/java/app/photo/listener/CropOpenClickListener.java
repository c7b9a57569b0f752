/*
 * Opens the crop screen for the background image. It first records ImageTarget.Background as the
 * crop target in the application state, then starts CropActivity for a result under
 * CROP_SELECT_PICTURE.
 */
package app.photo.listener;

import android.content.Intent;
import android.view.View;

import app.photo.effect.model.ImageTarget;
import vn.caltanex.photobackgroundchanger.activities.BackgroundChangerActivity;
import vn.caltanex.photobackgroundchanger.activities.CropActivity;

public class CropOpenClickListener implements View.OnClickListener {
    public final BackgroundChangerActivity activity;

    public CropOpenClickListener(BackgroundChangerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.app.setCropTarget(ImageTarget.Background);
        Intent intent = new Intent(activity, CropActivity.class);
        activity.startActivityForResult(intent, BackgroundChangerActivity.CROP_SELECT_PICTURE);
    }
}
