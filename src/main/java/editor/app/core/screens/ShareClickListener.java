package editor.app.core.screens;

import vn.caltanex.photobackgroundchanger.activities.BackgroundRemoverActivity;

/**
 * Saves the erased photo as SaveClickListener does, with request code 1609, then shares the file.
 */
public class ShareClickListener extends SaveClickListener {

    public ShareClickListener(BackgroundRemoverActivity activity) {
        super(activity, 1609);
    }

    @Override
    public void runTask() {
        activity.new ShareImageTask().execute();
    }
}
