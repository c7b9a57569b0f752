/*
 * Stand-in for the StartApp ad SDK, which this build cannot have: it sets nothing up and contacts
 * nothing.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

    public static void init(Context context, String appId, boolean returnAds) {
    }
}
