package app.photo.listener;

import android.view.View;

import vn.caltanex.photobackgroundchanger.activities.CropActivity;

/**
 * Click handler for the crop screen. Each click makes one call on cropImageView with 90.
 */
public class RotateClickListener implements View.OnClickListener {
    public final CropActivity activity;

    public RotateClickListener(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // rotate the crop view by 90 degrees
        activity.cropImageView.rotateImage(90);
    }
}
