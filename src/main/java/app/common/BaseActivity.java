package app.common;

import android.app.Activity;

/**
 * Base of the app's screens: the framework Activity, with its action bar.
 */
public class BaseActivity extends Activity {
}
