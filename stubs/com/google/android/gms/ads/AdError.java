// Stand-in for the Google Mobile Ads SDK's AdError, the reason a full-screen ad failed to show.
package com.google.android.gms.ads;

public class AdError {
}
