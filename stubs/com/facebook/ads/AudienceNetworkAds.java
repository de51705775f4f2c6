// Stand-in for Facebook Audience Network's AudienceNetworkAds (not served by the registries here): nothing to start.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    public static void initialize(Context context) {}
}
