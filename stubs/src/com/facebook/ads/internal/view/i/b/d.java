// Stand-in for the ad SDK's subscriber to the video player event c.
package com.facebook.ads.internal.view.i.b;

import com.facebook.ads.internal.o.f;

public abstract class d extends f<c> {
    @Override
    public Class<c> a() {
        return c.class;
    }
}
