/*
 * Crop screen confirm callback. On confirm it calls onBackPressed on the object from
 * CropActivity.getAd and then finishes the activity. Cancel takes no action.
 */
package app.photo.listener;

import app.photo.callback.ConfirmListener;
import vn.caltanex.photobackgroundchanger.activities.CropActivity;

public class CropExitCallback implements ConfirmListener {
    public final CropActivity activity;

    public CropExitCallback(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        CropActivity.getAd(activity).onBackPressed();
        activity.finish();
    }

    @Override
    public void onCancel() {

    }
}
