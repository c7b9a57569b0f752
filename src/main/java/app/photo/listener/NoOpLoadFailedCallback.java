/*
 * Callback for the load-failure alert in BaseImageActivity; confirm and cancel both take no
 * action.
 */
package app.photo.listener;

import app.photo.callback.ConfirmListener;

public class NoOpLoadFailedCallback implements ConfirmListener {
    public NoOpLoadFailedCallback(BaseImageActivity activity) {
    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void onCancel() {

    }
}
