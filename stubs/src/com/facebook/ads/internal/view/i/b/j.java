// Stand-in for the ad SDK's subscriber to the video player event i.
package com.facebook.ads.internal.view.i.b;

import com.facebook.ads.internal.o.f;

public abstract class j extends f<i> {
    @Override
    public Class<i> a() {
        return i.class;
    }
}
