/*
 * Draws a thin horizontal bar that follows a video player's playback position. a(a_2) stores the
 * player and registers four listeners on its event bus, and b(a_2) removes them and clears the
 * player. Two listeners read the player's duration and position and animate the bar linearly over
 * the next 250 ms of playback. One only stops the running animation, and one snaps the bar to 0.
 * The listeners share the single animator field and lastPosition, so only one animation is held at
 * a time and the bar never animates backward.
 */
package com.facebook.ads.internal.view.i.c;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.support.annotation.Nullable;
import android.view.Gravity;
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
    private static final int DEFAULT_BAR_HEIGHT = (int)(x.b * 6.0F);    //6F是高度
    /**
     * Only one animator is held at a time, and every listener cancels it before replacing it, so
     * two animations never drive the bar at once.
     */
    private ObjectAnimator animator;
    @Nullable
    private a_2 videoPlayer;    //处理视频相关功能
    private com.facebook.ads.internal.o.f progressListener = new p() {
        public void a(com.facebook.ads.internal.view.i.b.o event) {
            if(videoPlayer != null) {
                int duration = videoPlayer.getDuration();
                int position = videoPlayer.getCurrentPositionInMillis();
                // The running animation is cancelled even when the position has not advanced, so a
                // repeated position freezes the bar at its current value.
                cancelAnimation();
                // The bar only moves forward. lastPosition starts at -1, so a first update at 0
                // still animates.
                if(lastPosition.get() < position) {
                    // Because position is above lastPosition, which is at least -1, position is at
                    // least 0, and this check then guarantees duration is at least 1 before
                    // dividing.
                    if(duration > position) {
                        // Progress is scaled to the bar's 0..10000 range, using long maths so
                        // position * 10000 cannot overflow int on long videos. For example,
                        // duration 20000 and position 5000 animate from 2500 to 2625.
                        int fromProgress = (int) (position * 10000L / duration);
                        int toProgress = (int) (Math.min(position + 250, duration) * 10000L / duration);
                        animator = ObjectAnimator.ofInt(progressBar, "progress", fromProgress, toProgress);
                        // Near the end the step is shortened. With duration 20000 and position
                        // 19900 it runs 100 ms and ends at exactly 10000.
                        animator.setDuration(Math.min(250, duration - position));
                        animator.setInterpolator(new LinearInterpolator());
                        animator.start();
                        // lastPosition only moves when an animation actually starts.
                        lastPosition.set(position);
                    }

                }
            }
        }
    };
    private com.facebook.ads.internal.o.f stopListener = new com.facebook.ads.internal.view.i.b.j() {
        public void a(com.facebook.ads.internal.view.i.b.i event) {
            // Only stops the animation, leaving the bar at whatever value it had reached.
            cancelAnimation();
        }
    };
    /**
     * Same handling as progressListener, for a different event type.
     */
    private com.facebook.ads.internal.o.f otherProgressListener = new com.facebook.ads.internal.view.i.b.l() {
        public void a(com.facebook.ads.internal.view.i.b.k event) {
            if(videoPlayer != null) {
                int duration = videoPlayer.getDuration();
                int position = videoPlayer.getCurrentPositionInMillis();
                cancelAnimation();
                if(lastPosition.get() < position) {
                    if(duration > position) {
                        int fromProgress = (int) (position * 10000L / duration);
                        int toProgress = (int) (Math.min(position + 250, duration) * 10000L / duration);
                        animator = ObjectAnimator.ofInt(progressBar, "progress", fromProgress, toProgress);
                        animator.setDuration(Math.min(250, duration - position));
                        animator.setInterpolator(new LinearInterpolator());
                        animator.start();
                        lastPosition.set(position);
                    }

                }
            }
        }
    };
    private com.facebook.ads.internal.o.f resetListener = new com.facebook.ads.internal.view.i.b.d() {
        public void a(com.facebook.ads.internal.view.i.b.c event) {
            if(videoPlayer != null) {
                cancelAnimation();
                // Resets the bar to 0 with a zero-length animator. lastPosition becomes 0, so the
                // next update must be past 0 to move the bar.
                animator = ObjectAnimator.ofInt(progressBar, "progress", 0, 0);
                animator.setDuration(0L);
                animator.setInterpolator(new LinearInterpolator());
                animator.start();
                lastPosition.set(0);
            }
        }
    };
    /**
     * Shared by all the progress and reset listeners.
     */
    private AtomicInteger lastPosition = new AtomicInteger(-1);
    private ProgressBar progressBar;

    public o(Context context) {
        // Default height, plus a fixed default colour given as a packed ARGB int.
        this(context, DEFAULT_BAR_HEIGHT, -12549889);
    }

    public o(Context context, int barHeight, int barColor) {
        super(context);
        this.progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, barHeight);
        this.progressBar.setLayoutParams(layoutParams);
        // Must follow the ProgressBar's creation, since setProgressBarColor installs its drawable
        // on that bar.
        this.setProgressBarColor(barColor);
        // With a maximum of 10000, progress has a resolution of one hundredth of a percent.
        this.progressBar.setMax(10000);
        this.addView(this.progressBar);
    }

    /**
     * Clearing the target drops the animator's reference to the bar. Setting animator to null makes
     * repeated calls do nothing.
     */
    private void cancelAnimation() {
        if(this.animator != null) {
            this.animator.cancel();
            this.animator.setTarget(null);
            this.animator = null;
            this.progressBar.clearAnimation();
        }

    }

    /**
     * 释放所有资源
     */
    public void a() {
        this.cancelAnimation();
        // videoPlayer is cleared too, so listener callbacks, which check it first, skip the
        // now-null bar.
        this.progressBar = null;
        this.videoPlayer = null;
    }

    /**
     * 进度条接口挂载视频接口
     * @param adVideoPlayer 视频接口
     */
    @Override
    public void a(a_2 adVideoPlayer) {
        this.videoPlayer = adVideoPlayer;
        // The same four listener objects are passed to b(), so unregistering matches this
        // registration.
        adVideoPlayer.getEventBus().a(new com.facebook.ads.internal.o.f[]{this.stopListener, this.otherProgressListener, this.progressListener, this.resetListener});
    }

    /**
     * 进度条接口卸载视频接口
     * @param adVideoPlayer 视频接口
     */
    @Override
    public void b(a_2 adVideoPlayer) {
        adVideoPlayer.getEventBus().b(new com.facebook.ads.internal.o.f[]{this.progressListener, this.otherProgressListener, this.stopListener, this.resetListener});
        this.videoPlayer = null;
    }

    /**
     * 设置进度条颜色
     * @param color
     */
    public void setProgressBarColor(int color) {
        // The background and secondary layers are transparent, so only the filled progress part is
        // visible.
        ColorDrawable backgroundDrawable = new ColorDrawable(Color.TRANSPARENT);
        ColorDrawable secondaryProgressDrawable = new ColorDrawable(Color.TRANSPARENT);
        // ProgressBar sets this layer's level from the progress. A width scale of 1.0 makes the
        // fill grow from the start edge in proportion, and -1 leaves the height unscaled.
        ScaleDrawable progressDrawable = new ScaleDrawable(new ColorDrawable(color), Gravity.START, 1.0F, -1.0F);
        LayerDrawable drawable = new LayerDrawable(new Drawable[]{backgroundDrawable, secondaryProgressDrawable, progressDrawable});
        // The ids let ProgressBar find each layer by its role inside the LayerDrawable.
        drawable.setId(0, android.R.id.background);
        drawable.setId(1, android.R.id.secondaryProgress);
        drawable.setId(2, android.R.id.progress);
        this.progressBar.setProgressDrawable(drawable);
    }
}
