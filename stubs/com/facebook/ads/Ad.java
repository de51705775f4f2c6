// Stand-in for Facebook Audience Network's Ad (not served by the registries here): what the callbacks name.
package com.facebook.ads;

public interface Ad {
}
