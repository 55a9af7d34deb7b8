package app.collage.listener;

/**
 * Callbacks of an interstitial ad load: onAdLoaded when it loaded, onAdFailedToLoad with the error.
 */
public interface InterstitialLoadListener {

	void onAdFailedToLoad(String error);

	void onAdLoaded();
}
