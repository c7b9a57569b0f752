package app.photo;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Registered by the application for every activity; it has nothing to do on any of the events.
 */
public class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public final Application application;

    public AppLifecycleCallbacks(Application application) {
        this.application = application;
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
