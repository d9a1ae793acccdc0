// Stand-in for the ad SDK's video player event of stop (see its subscriber j).
package com.facebook.ads.internal.view.i.b;

public class i {
}
