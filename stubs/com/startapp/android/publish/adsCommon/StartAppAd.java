/*
 * Stand-in for the StartApp ad SDK, which this build cannot have: it shows no ad and fetches
 * nothing. It counts the calls the screens make, so that they can be seen.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {
    public final Context context;
    public int shows;
    public int backPresses;
    public boolean paused;

    public StartAppAd(Context context) {
        this.context = context;
    }

    public void showAd() {
        shows++;
    }

    public void onBackPressed() {
        backPresses++;
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }
}
