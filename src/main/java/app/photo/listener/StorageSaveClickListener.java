/*
 * Save button handler. On API 23 and above without storage write permission, it requests that
 * permission under REQUEST_WRITE_ON_SAVE. Otherwise it runs a new SaveTask of the activity with
 * execute().
 */
package app.photo.listener;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;
import vn.caltanex.photobackgroundchanger.activities.BackgroundChangerActivity;

public class StorageSaveClickListener implements View.OnClickListener {
    public final BackgroundChangerActivity activity;

    public StorageSaveClickListener(BackgroundChangerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Below API 23 no runtime check is made, since such permissions are granted at install
        // time there.
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, BackgroundChangerActivity.REQUEST_WRITE_ON_SAVE);
        } else
            activity.new SaveTask().execute();
    }
}
