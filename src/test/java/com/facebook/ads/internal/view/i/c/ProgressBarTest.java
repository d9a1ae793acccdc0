/*
 * Checks the progress of the ProgressBar that is the first child of an o view while a_2 gets a
 * duration and a position and event objects are posted on its event bus. Every check goes through
 * play, which posts the events in order and idles the main looper before it reads the progress.
 */
package com.facebook.ads.internal.view.i.c;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ProgressBar;

import com.facebook.ads.internal.view.i.a_2;
import com.facebook.ads.internal.view.i.b.c;
import com.facebook.ads.internal.view.i.b.i;
import com.facebook.ads.internal.view.i.b.k;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProgressBarTest {
    private final o bar = new o(RuntimeEnvironment.getApplication());
    private final ProgressBar progressBar = (ProgressBar) bar.getChildAt(0);
    private final a_2 player = new a_2();

    /** The player at the position posts the events; returns the bar's progress once the main looper has run. */
    private int play(int position, Object... events) {
        player.setCurrentPositionInMillis(position);
        for (Object event : events) {
            player.getEventBus().post(event);
        }
        // Work posted to the main looper runs only when the looper idles, so the progress is read
        // after this.
        shadowOf(getMainLooper()).idle();
        return progressBar.getProgress();
    }

    @Test
    public void progressEventsMoveTheBarUntilItIsDetached() {
        player.setDuration(12000);
        bar.a(player);
        assertEquals(2708, play(3000, new com.facebook.ads.internal.view.i.b.o()));
        assertEquals(5208, play(6000, new k()));

        // After bar.b(player), a later event at 9000 ms leaves the progress at 5208.
        bar.b(player);
        assertEquals(5208, play(9000, new com.facebook.ads.internal.view.i.b.o()));
    }

    @Test
    public void stopHoldsTheBarWhereItIsAndResetSetsItToZero() {
        player.setDuration(12000);
        bar.a(player);
        assertEquals(2500, play(3000, new com.facebook.ads.internal.view.i.b.o(), new i()));
        assertEquals(0, play(3000, new c()));

        bar.a();
        // After bar.a(), a k event at 6000 ms still leaves the progress at 0.
        assertEquals(0, play(6000, new k()));
    }
}
