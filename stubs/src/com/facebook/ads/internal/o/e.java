// Stand-in for the ad SDK's event bus: a(subscribers) registers, b(subscribers) unregisters, and
// post(event) delivers an event to each subscriber registered for its type.
package com.facebook.ads.internal.o;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class e {
    private final List<f> subscribers = new ArrayList<>();

    public synchronized void a(f[] added) {
        subscribers.addAll(Arrays.asList(added));
    }

    public synchronized void b(f[] removed) {
        subscribers.removeAll(Arrays.asList(removed));
    }

    @SuppressWarnings("unchecked")
    public void post(Object event) {
        List<f> current;
        synchronized (this) {
            current = new ArrayList<>(subscribers);
        }
        for (f subscriber : current) {
            if (subscriber.a() == event.getClass()) {
                subscriber.a(event);
            }
        }
    }
}
