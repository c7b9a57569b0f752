/*
 * Confirm callback for the background remover screen. On confirm it calls onBackPressed on the
 * object from BackgroundRemoverActivity.getAd and then finishes the activity. Cancel takes no
 * action.
 */
package app.photo.listener;

import app.photo.callback.ConfirmListener;
import vn.caltanex.photobackgroundchanger.activities.BackgroundRemoverActivity;

public class RemoverExitCallback implements ConfirmListener {
    public final BackgroundRemoverActivity activity;

    public RemoverExitCallback(BackgroundRemoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        BackgroundRemoverActivity.getAd(activity).onBackPressed();
        activity.finish();
    }

    @Override
    public void onCancel() {

    }
}
