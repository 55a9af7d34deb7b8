package app.collage.listener;

/**
 * Callbacks for the pick, drop and swap steps of an edit, then completion.
 */
public interface EditListener {

	void onPick();

	void onDrop();

	void onSwap();

	void onDone();
}
