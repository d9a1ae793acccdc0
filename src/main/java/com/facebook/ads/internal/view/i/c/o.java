/*
 * Draws a thin horizontal ProgressBar that follows video playback by listening to events on a
 * player's event bus. Calling a(a_2) stores the player and registers four listeners. Two of them
 * read duration and position, scale the position into the bar's 0 to 10000 range and animate
 * toward the point 250 ms ahead; one only cancels the running animation, and one snaps the bar
 * back to zero. All four share the running animator b and the last animated position c, and b()
 * runs before any new animator replaces the old one. b(a_2) detaches the player, and a() also
 * drops the bar.
 */
package com.facebook.ads.internal.view.i.c;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.facebook.ads.internal.view.i.a_2;
import com.facebook.ads.internal.view.i.b.p;
import com.facebook.ads.internal.w.b.x;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 进度条
 */
public class o extends RelativeLayout implements com.facebook.ads.internal.view.i.a.b {
    private static final int a = (int)(x.b * 6.0F);    //6F是高度
    /**
     * Animator currently driving the bar's progress, or null when none runs. Each listener that
     * creates one calls b() first, so two animators never write progress at once.
     */
    private ObjectAnimator b;
    /**
     * Null while no player is attached; the listeners that read duration or position skip their
     * work then.
     */
    @Nullable
    private a_2 e;    //处理视频相关功能
    /**
     * Progress listener: when the player has moved past the last animated position, it animates
     * from the current position to 250 ms later, capped at the end. Example: duration 10000 and
     * position 2500 give from 2500 and to 2750 over 250 ms; at position 9900 the target is capped
     * to 10000 and the animation lasts 100 ms.
     */
    private com.facebook.ads.internal.o.f f = new p() {
        public void a(com.facebook.ads.internal.view.i.b.o event) {
            if(o.this.e != null) {
                int duration = o.this.e.getDuration();
                int position = o.this.e.getCurrentPositionInMillis();
                o.this.b();
                // Skips events whose position is not beyond the last one animated, so a repeated
                // or earlier position starts no new animation; c starts at -1, so position 0 still
                // passes the first time.
                if(o.this.c.get() < position) {
                    // Requiring duration > position keeps the divisor positive and the animation
                    // length at least 1 ms.
                    if(duration > position) {
                        // Multiplying by 10000L widens the product to long before dividing, so
                        // position * 10000 cannot overflow int for long videos.
                        int fromProgress = (int) (position * 10000L / duration);
                        int toProgress = (int) (Math.min(position + 250, duration) * 10000L / duration);
                        o.this.b = ObjectAnimator.ofInt(o.this.d, "progress", new int[]{fromProgress, toProgress});
                        o.this.b.setDuration((long)Math.min(250, duration - position));
                        o.this.b.setInterpolator(new LinearInterpolator());
                        o.this.b.start();
                        // Recording the position here is what lets later events at the same
                        // position be ignored.
                        o.this.c.set(position);
                    }

                }
            }
        }
    };
    /**
     * Listener for another event type that only stops the running animation, leaving the bar at
     * whatever progress it reached.
     */
    private com.facebook.ads.internal.o.f g = new com.facebook.ads.internal.view.i.b.j() {
        public void a(com.facebook.ads.internal.view.i.b.i event) {
            o.this.b();
        }
    };
    /**
     * Same computation as f for a second event type, so either event advances the bar.
     */
    private com.facebook.ads.internal.o.f h = new com.facebook.ads.internal.view.i.b.l() {
        public void a(com.facebook.ads.internal.view.i.b.k event) {
            if(o.this.e != null) {
                int duration = o.this.e.getDuration();
                int position = o.this.e.getCurrentPositionInMillis();
                o.this.b();
                if(o.this.c.get() < position) {
                    if(duration > position) {
                        int fromProgress = (int) (position * 10000L / duration);
                        int toProgress = (int) (Math.min(position + 250, duration) * 10000L / duration);
                        o.this.b = ObjectAnimator.ofInt(o.this.d, "progress", new int[]{fromProgress, toProgress});
                        o.this.b.setDuration((long)Math.min(250, duration - position));
                        o.this.b.setInterpolator(new LinearInterpolator());
                        o.this.b.start();
                        o.this.c.set(position);
                    }

                }
            }
        }
    };
    /**
     * Reset listener: a zero-length animation from 0 to 0 sets progress to zero through the same
     * animator path, and c becomes 0, so a later event at position 0 does not animate again.
     */
    private com.facebook.ads.internal.o.f i = new com.facebook.ads.internal.view.i.b.d() {
        public void a(com.facebook.ads.internal.view.i.b.c event) {
            if(o.this.e != null) {
                o.this.b();
                o.this.b = ObjectAnimator.ofInt(o.this.d, "progress", new int[]{0, 0});
                o.this.b.setDuration(0L);
                o.this.b.setInterpolator(new LinearInterpolator());
                o.this.b.start();
                o.this.c.set(0);
            }
        }
    };
    /**
     * Last position in milliseconds that started an animation; -1 means none yet.
     */
    private AtomicInteger c = new AtomicInteger(-1);
    private ProgressBar d;

    /**
     * Uses the default height a and a fixed default color.
     */
    public o(Context context) {
        this(context, a, -12549889);
    }

    public o(Context context, int barHeight, int barColor) {
        super(context);
        // The bar is built in code with a fixed style attribute and no XML attributes; its height
        // comes from barHeight.
        this.d = new ProgressBar(context, (AttributeSet)null, 16842872);
        LayoutParams layoutParams = new LayoutParams(-1, barHeight);
        this.d.setLayoutParams(layoutParams);
        // Must come after the bar is created, since setProgressBarColor replaces the bar's
        // progress drawable.
        this.setProgressBarColor(barColor);
        // Progress is counted in ten-thousandths of the video, the scale the listeners compute
        // into.
        this.d.setMax(10000);
        this.addView(this.d);
    }

    /**
     * Stops and discards the current animator: cancel halts it, clearing the target drops its
     * reference to the bar, and nulling b lets the next listener start fresh. Does nothing when no
     * animator exists.
     */
    private void b() {
        if(this.b != null) {
            this.b.cancel();
            this.b.setTarget((Object)null);
            this.b = null;
            this.d.clearAnimation();
        }

    }

    /**
     * 释放所有资源
     */
    public void a() {
        // Cancels any animation before dropping the bar and player references; this method does
        // not unregister the listeners, which b(a_2) does.
        this.b();
        this.d = null;
        this.e = null;
    }

    /**
     * 进度条接口挂载视频接口
     * @param adVideoPlayer 视频接口
     */
    @Override
    public void a(a_2 adVideoPlayer) {
        this.e = adVideoPlayer;
        // Registers all four listeners in one call; e is set first so the first event already
        // finds a player.
        adVideoPlayer.getEventBus().a(new com.facebook.ads.internal.o.f[]{this.g, this.h, this.f, this.i});
    }

    /**
     * 进度条接口卸载视频接口
     * @param adVideoPlayer 视频接口
     */
    @Override
    public void b(a_2 adVideoPlayer) {
        // Unregisters the same four listener objects that a(a_2) registered, then clears the
        // player reference.
        adVideoPlayer.getEventBus().b(new com.facebook.ads.internal.o.f[]{this.f, this.h, this.g, this.i});
        this.e = null;
    }

    /**
     * 设置进度条颜色
     * @param color
     */
    public void setProgressBarColor(int color) {
        // Builds a three-layer drawable from two transparent layers and a color layer wrapped in a
        // ScaleDrawable, whose drawn size follows the level the ProgressBar sets from progress, so
        // only the played fraction is colored.
        ColorDrawable backgroundDrawable = new ColorDrawable(0);
        ColorDrawable background = new ColorDrawable(0);
        ScaleDrawable progressDrawable = new ScaleDrawable(new ColorDrawable(color), 8388611, 1.0F, -1.0F);
        LayerDrawable drawable = new LayerDrawable(new Drawable[]{backgroundDrawable, background, progressDrawable});
        drawable.setId(0, 16908288);
        drawable.setId(1, 16908303);
        drawable.setId(2, 16908301);
        this.d.setProgressDrawable(drawable);
    }
}
