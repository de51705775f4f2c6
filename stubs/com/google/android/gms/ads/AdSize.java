// Stand-in for Google Mobile Ads' AdSize (not served by the registries here): the one size used.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
