// Stand-in for the ad SDK's video player event of progress (see its subscriber p).
package com.facebook.ads.internal.view.i.b;

public class o {
}
