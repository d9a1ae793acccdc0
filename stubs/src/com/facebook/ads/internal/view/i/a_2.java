// Stand-in for the ad SDK's video player: no video is played; whoever drives it sets the position
// and the duration, and posts the player's events on its bus.
package com.facebook.ads.internal.view.i;

import com.facebook.ads.internal.o.e;

public class a_2 {
    private final e eventBus = new e();
    private int duration;
    private int currentPositionInMillis;

    public e getEventBus() {
        return eventBus;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getCurrentPositionInMillis() {
        return currentPositionInMillis;
    }

    public void setCurrentPositionInMillis(int currentPositionInMillis) {
        this.currentPositionInMillis = currentPositionInMillis;
    }
}
