/*
 * Runnable that, each time it runs, calls showAd on the object that
 * BackgroundChangerActivity.getAd returns for the stored activity.
 */
package app.photo.listener;

import vn.caltanex.photobackgroundchanger.activities.BackgroundChangerActivity;

public class BackgroundAdRunnable implements Runnable {
    public final BackgroundChangerActivity activity;

    public BackgroundAdRunnable(BackgroundChangerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BackgroundChangerActivity.getAd(activity).showAd();
    }
}
