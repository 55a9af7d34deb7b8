// Stand-in for the Google Mobile Ads SDK's AdSize: the banner size a loader asks for.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
