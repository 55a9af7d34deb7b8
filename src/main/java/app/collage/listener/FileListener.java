package app.collage.listener;

/**
 * Callbacks around choosing a file: onSelect receives the chosen path.
 */
public interface FileListener {
	void onSelect(String path);

	void onStart();

	void onFinish();
}
