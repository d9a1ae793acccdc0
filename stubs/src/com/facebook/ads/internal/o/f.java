// Stand-in for the ad SDK's event subscriber: a() names the type of event it takes, a(event) takes one.
package com.facebook.ads.internal.o;

public abstract class f<T> {
    public abstract Class<T> a();

    public abstract void a(T event);
}
