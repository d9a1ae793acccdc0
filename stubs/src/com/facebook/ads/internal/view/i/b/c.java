// Stand-in for the ad SDK's video player event of reset (see its subscriber d).
package com.facebook.ads.internal.view.i.b;

public class c {
}
