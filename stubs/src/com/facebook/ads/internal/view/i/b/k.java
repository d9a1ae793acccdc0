// Stand-in for the ad SDK's video player event of progress, the other kind (see its subscriber l).
package com.facebook.ads.internal.view.i.b;

public class k {
}
