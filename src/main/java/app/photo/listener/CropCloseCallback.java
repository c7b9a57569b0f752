/*
 * Crop screen confirm callback: confirming finishes the crop activity, while cancelling leaves it
 * open and takes no action.
 */
package app.photo.listener;

import app.photo.callback.ConfirmListener;
import vn.caltanex.photobackgroundchanger.activities.CropActivity;

public class CropCloseCallback implements ConfirmListener {
    public final CropActivity activity;

    public CropCloseCallback(CropActivity activity) {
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
