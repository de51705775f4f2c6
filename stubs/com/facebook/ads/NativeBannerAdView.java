// Stand-in for Facebook Audience Network's NativeBannerAdView (not served by the registries here):
// no ad ever loads, so rendering gives an empty view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public final class NativeBannerAdView {
    public enum Type { HEIGHT_100 }

    public static View render(Context context, NativeBannerAd ad, Type type) {
        return new View(context);
    }
}
