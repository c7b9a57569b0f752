/*
 * Confirm callback for the background changer screen where confirm and cancel both take no action,
 * for dialogs that need no follow-up.
 */
package app.photo.listener;

import app.photo.callback.ConfirmListener;
import vn.caltanex.photobackgroundchanger.activities.BackgroundChangerActivity;

public class NoOpBackgroundCallback implements ConfirmListener {
    public NoOpBackgroundCallback(BackgroundChangerActivity activity) {
    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void onCancel() {

    }
}
