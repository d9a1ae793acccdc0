// Stand-in for the ad SDK's NativeAdListener: what a native ad tells its screen.
package com.facebook.ads;

public interface NativeAdListener {
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onMediaDownloaded(Ad ad);
}
