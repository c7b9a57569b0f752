/*
 * Completion callback for MediaScannerConnection scans; both its constructor and onScanCompleted
 * take no action.
 */
package app.photo.listener;

import android.media.MediaScannerConnection;
import android.net.Uri;


public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public MediaScanListener(BaseImageActivity activity) {

    }

    @Override
    public void onScanCompleted(String path, Uri uri) {

    }
}
