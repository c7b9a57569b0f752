/*
 * Gallery button on the main screen. On API 23 and above without storage read permission, it
 * requests that permission under code 7088. Otherwise it opens the image picker with request code
 * 777, which the picked image comes back with.
 */
package app.photo.listener;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;
import vn.caltanex.photobackgroundchanger.activities.MainActivity;

public class GalleryPermissionClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public GalleryPermissionClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE
            }, 7088);
        } else {
            activity.pickImage(777);
        }
    }
}
