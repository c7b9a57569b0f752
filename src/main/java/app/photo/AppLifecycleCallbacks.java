package app.photo;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Registered by the application for every activity; it has nothing to do on any of the events, and
 * the application argument is not kept.
 */
public class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    public AppLifecycleCallbacks(Application application) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
