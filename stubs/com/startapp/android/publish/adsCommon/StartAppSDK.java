/*
 * Stand-in for the StartApp ad SDK, which this build cannot have: it keeps the app id it is given
 * and contacts nothing.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    public static String appId;

    public static void init(Context context, String appId, boolean returnAds) {
        StartAppSDK.appId = appId;
    }
}
