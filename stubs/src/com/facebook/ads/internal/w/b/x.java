// Stand-in for the ad SDK's screen helper: b is the screen's density.
package com.facebook.ads.internal.w.b;

import android.content.res.Resources;

public class x {
    public static float b = Resources.getSystem().getDisplayMetrics().density;
}
