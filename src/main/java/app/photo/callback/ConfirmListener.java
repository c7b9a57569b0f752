package app.photo.callback;

/**
 * Answer of a confirm or alert dialog: onConfirm for yes or OK, onCancel for no.
 */
public interface ConfirmListener {
    void onConfirm();

    void onCancel();
}
