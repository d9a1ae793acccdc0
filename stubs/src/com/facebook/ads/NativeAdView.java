// Stand-in for the ad SDK's NativeAdView: renders a loaded native ad as a plain placeholder, a
// solid box with the word "Ad" of the type's height.
package com.facebook.ads;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class NativeAdView {
    public enum Type {
        HEIGHT_300(300);

        private final int height;

        Type(int height) {
            this.height = height;
        }
    }

    public static View render(Context context, NativeAd nativeAd, Type type) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xFFFFE082);
        float density = context.getResources().getDisplayMetrics().density;
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (type.height * density)));
        return view;
    }
}
