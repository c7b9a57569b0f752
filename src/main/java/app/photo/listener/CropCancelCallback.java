/*
 * Confirm callback for the crop screen that finishes the crop activity on confirm and takes no
 * action on cancel, so the user stays on the screen.
 */
package app.photo.listener;

import app.photo.callback.ConfirmListener;
import vn.caltanex.photobackgroundchanger.activities.CropActivity;

public class CropCancelCallback implements ConfirmListener {
    public final CropActivity activity;

    public CropCancelCallback(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.finish();
    }

    @Override
    public void onCancel() {

    }
}
