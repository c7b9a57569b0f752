/*
 * Stand-in for the StartApp ad SDK, which this build cannot have: it shows no ad and fetches
 * nothing. It counts the shows and back presses that the screens ask for, so they can be seen.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {
    public int shows;
    public int backPresses;

    public StartAppAd(Context context) {
    }

    public void showAd() {
        shows++;
    }

    public void onBackPressed() {
        backPresses++;
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
