/*
 * Handles taps on the background list. Position 0 opens the gallery picker, after a storage read
 * permission check on API 23 and above. Any other position applies a built-in background resource.
 * For a built-in background it sets the view, clears the stored path, stores a decoded bitmap and
 * then calls AppUtils.applyBackground.
 */
package app.photo.listener;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import androidx.core.content.ContextCompat;
import app.common.AppUtils;
import vn.caltanex.photobackgroundchanger.activities.BackgroundChangerActivity;

public class BackgroundItemClickListener implements AdapterView.OnItemClickListener {
    public final BackgroundChangerActivity activity;

    public BackgroundItemClickListener(BackgroundChangerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
        // the first item picks a photo from the gallery, the others are built-in backgrounds
        if (position == 0) {
            // When the permission is missing, this tap only requests it under code 7088 and does
            // not open the picker. GalleryPermissionClickListener uses the same code.
            if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE
                }, 7088);
            } else
                activity.pickImage(BackgroundChangerActivity.SELECT_PICTURE);
        } else {
            // backgroundIds is indexed by list position, so position 3 applies backgroundIds[3];
            // this branch never reads entry 0, which sits behind the gallery item.
            int id = activity.backgroundIds[position];
            activity.backgroundView.setBackgroundResource(id);
            // An empty background path marks a built-in background. applyBackground gets the same empty
            // path together with the resource id.
            activity.app.setBackgroundPath("");
            // The resource is decoded to a full bitmap on every tap, so the application's bitmap
            // slot matches what the view now shows.
            activity.app.setBackgroundBitmap(BitmapFactory.decodeResource(activity.getResources(), id));
            AppUtils.applyBackground(activity, activity.app.getPhotoPath(), "", id);
        }
    }
}
