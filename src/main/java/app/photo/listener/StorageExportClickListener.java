/*
 * Share button handler. On API 23 and above it checks storage write permission and requests it
 * under REQUEST_WRITE_ON_SHARE when it is missing. Otherwise it runs a new ShareTask, an inner
 * task of the activity.
 */
package app.photo.listener;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;
import vn.caltanex.photobackgroundchanger.activities.BackgroundChangerActivity;

public class StorageExportClickListener implements View.OnClickListener {
    public final BackgroundChangerActivity activity;

    public StorageExportClickListener(BackgroundChangerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Same storage check as saving, but with code 1609. When granted, ShareTask runs on the
        // default executor.
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // While the request is pending, nothing is shared on this tap.
            activity.requestPermissions(new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, BackgroundChangerActivity.REQUEST_WRITE_ON_SHARE);
        } else
            activity.new ShareTask().execute();
    }
}
