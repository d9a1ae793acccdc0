// Stand-in for the ad service's AdRequest: what AdView.loadAd is asked to show.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
