/*
 * Main screen confirm callback that takes no action on either confirm or cancel, for dialogs with
 * no follow-up step.
 */
package app.photo.listener;

import app.photo.callback.ConfirmListener;
import vn.caltanex.photobackgroundchanger.activities.MainActivity;

public class NoOpMainCallback implements ConfirmListener {
    public NoOpMainCallback(MainActivity activity) {
    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void onCancel() {

    }
}
