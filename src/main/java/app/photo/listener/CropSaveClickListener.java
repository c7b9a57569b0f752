/*
 * Save button handler for the crop screen that starts a new SaveCropTask, an inner task of the
 * activity, on AsyncTask's thread pool executor.
 */
package app.photo.listener;

import android.os.AsyncTask;
import android.view.View;

import vn.caltanex.photobackgroundchanger.activities.CropActivity;

public class CropSaveClickListener implements View.OnClickListener {
    public final CropActivity activity;

    public CropSaveClickListener(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.new SaveCropTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
