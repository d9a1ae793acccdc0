// Stand-in for the ad SDK's subscriber to the video player event o.
package com.facebook.ads.internal.view.i.b;

import com.facebook.ads.internal.o.f;

public abstract class p extends f<o> {
    @Override
    public Class<o> a() {
        return o.class;
    }
}
