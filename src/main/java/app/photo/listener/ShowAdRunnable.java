/*
 * Runnable that, whenever it runs, calls showAd on the object returned by
 * BackgroundRemoverActivity.getAd for the stored activity.
 */
package app.photo.listener;

import vn.caltanex.photobackgroundchanger.activities.BackgroundRemoverActivity;

public class ShowAdRunnable implements Runnable {
    public final BackgroundRemoverActivity activity;

    public ShowAdRunnable(BackgroundRemoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BackgroundRemoverActivity.getAd(activity).showAd();
    }
}
