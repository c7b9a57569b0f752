/*
 * On confirm, reloads the image file at the stored photo path through Glide into an
 * EraseRestoreTarget, with the progress dialog shown meanwhile. A missing file, or an exception
 * while starting the load, dismisses the dialog and shows the error message.
 */
package app.photo.listener;

import com.bumptech.glide.Glide;

import java.io.File;

import app.common.AppUtils;
import app.photo.callback.ConfirmListener;
import vn.caltanex.photobackgroundchanger.R;

public class EraseRestoreConfirm implements ConfirmListener {
    public final EraseRestoreClickListener clickListener;

    public EraseRestoreConfirm(EraseRestoreClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onConfirm() {
        try {
            clickListener.activity.showProgress();

            // A null photo path makes the File constructor throw, and the catch below turns that
            // into the same error message.
            File file = new File(clickListener.activity.app.getPhotoPath());
            if (!file.exists()) {
                AppUtils.showMessage(clickListener.activity, clickListener.activity.getString(R.string.text_error_erase_restore), false);
                clickListener.activity.dismissProgress();
                return;
            }

            // The load completes asynchronously, so the dialog stays up here; this object is
            // handed to the target.
            Glide.with(clickListener.activity)
                    .load(file)
                    .asBitmap()
                    .into(new EraseRestoreTarget(this));
        } catch (Exception e) {
            e.printStackTrace();
            clickListener.activity.dismissProgress();
            AppUtils.showMessage(clickListener.activity, clickListener.activity.getString(R.string.text_error_erase_restore), false);
        }
    }

    @Override
    public void onCancel() {

    }
}
