/*
 * Confirm callback for the main screen whose confirm and cancel both do nothing, used where a
 * dialog needs no follow-up.
 */
package app.photo.listener;

import app.photo.callback.ConfirmListener;
import vn.caltanex.photobackgroundchanger.activities.MainActivity;

public class NoOpMainAction implements ConfirmListener {

    public NoOpMainAction(MainActivity activity) {
    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void onCancel() {

    }
}
