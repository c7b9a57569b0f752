/*
 * Runnable that sets the sourceBitmap field of the activity owning the given SaveCropTask to the
 * crop view's current cropped image.
 */
package app.photo.listener;

import vn.caltanex.photobackgroundchanger.activities.CropActivity;

public class CropResultRunnable implements Runnable {
    public final CropActivity.SaveCropTask task;

    public CropResultRunnable(CropActivity.SaveCropTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.sourceBitmap = task.activity.cropImageView.getCroppedImage();
    }
}
