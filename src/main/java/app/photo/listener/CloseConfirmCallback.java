package app.photo.listener;

import app.photo.callback.ConfirmListener;
import vn.caltanex.photobackgroundchanger.activities.BackgroundChangerActivity;

public class CloseConfirmCallback implements ConfirmListener {
    public final BackgroundChangerActivity activity;

    public CloseConfirmCallback(BackgroundChangerActivity activity) {
        this.activity = activity;
    }

    /**
     * On a confirmed close, the ad's back-press handling runs first, then the activity finishes.
     * Cancel keeps the screen open.
     */
    @Override
    public void onConfirm() {
        BackgroundChangerActivity.getAd(activity).onBackPressed();
        activity.finish();
    }

    @Override
    public void onCancel() {

    }
}
