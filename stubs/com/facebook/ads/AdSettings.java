// Stand-in for Facebook Audience Network's AdSettings (not served by the registries here): test devices are ignored.
package com.facebook.ads;

public final class AdSettings {
    public static void addTestDevice(String deviceIdHash) {}
}
