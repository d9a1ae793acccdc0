// Stand-in for the ad SDK's video plug-in: a(player) attaches it to a player, b(player) detaches it.
package com.facebook.ads.internal.view.i.a;

import com.facebook.ads.internal.view.i.a_2;

public interface b {
    void a(a_2 player);

    void b(a_2 player);
}
