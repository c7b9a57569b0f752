/*
 * Camera button handler. On API 23 and above, if storage write or camera permission is missing, it
 * requests both together under code 7081. Otherwise it calls MainActivity.launchCamera.
 */
package app.photo.listener;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;
import vn.caltanex.photobackgroundchanger.activities.MainActivity;

public class CameraPermissionClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public CameraPermissionClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Either permission missing is enough to skip the camera on this tap and ask for both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
            activity.requestPermissions(new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            }, 7081);
        } else {
            MainActivity.launchCamera(activity);
        }
    }
}
