package app.collage.listener;

/**
 * Callbacks for a selection that changes by string value or is reset.
 */
public interface SelectionListener {

	void onChange(String string);

	void onReset();
}
