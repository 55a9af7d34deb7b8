// Stand-in for the Google Mobile Ads SDK's InitializationStatus (see MobileAds); it carries nothing.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
