/*
 * Success callback that starts the given intent from the main activity; the caller builds the
 * intent, and it is started unchanged.
 */
package app.photo.listener;

import android.content.Intent;

import app.photo.callback.SuccessListener;
import vn.caltanex.photobackgroundchanger.activities.MainActivity;

public class StartActivityAction implements SuccessListener {
    public final MainActivity activity;
    public final Intent intent;

    public StartActivityAction(MainActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onSuccess() {
        activity.startActivity(intent);
    }
}
