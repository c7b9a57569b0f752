/*
 * Confirm callback that finishes the main activity when the user confirms; cancelling takes no
 * action and leaves the activity open.
 */
package app.photo.listener;

import app.photo.callback.ConfirmListener;
import vn.caltanex.photobackgroundchanger.activities.MainActivity;

public class CloseActivityCallback implements ConfirmListener {
    public final MainActivity activity;

    public CloseActivityCallback(MainActivity activity) {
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
