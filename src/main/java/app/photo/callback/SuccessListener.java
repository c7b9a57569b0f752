package app.photo.callback;

/**
 * Runs once a load has stored its result.
 */
public interface SuccessListener {
    void onSuccess();
}
