package app.collage.listener;

/**
 * Callbacks of showing an interstitial ad: onAdClosed when the ad is gone and the flow goes on.
 */
public interface InterstitialShowListener {

	void onPick();

	void onAdClosed();

	void onSwap();

	void onDone();
}
