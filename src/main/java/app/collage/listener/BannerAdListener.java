package app.collage.listener;

/**
 * Callbacks of a banner ad load: onAdLoaded when it loaded, onAdFailedToLoad with the error.
 */
public interface BannerAdListener {
	void onAdFailedToLoad(String error);

	void onAdLoaded();

	void onFinish();
}
