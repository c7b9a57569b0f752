package app.photo.listener;

import vn.caltanex.photobackgroundchanger.activities.CropActivity;

public class CropResultRunnable implements Runnable {
    public final CropActivity.CropTask task;

    public CropResultRunnable(CropActivity.CropTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // When run, stores the crop view's current cropped image on the activity.
        task.activity.croppedBitmap = task.activity.cropView.getCroppedImage();
    }
}
