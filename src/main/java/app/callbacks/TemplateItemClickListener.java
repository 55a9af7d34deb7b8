package app.callbacks;

/**
 * Marks the click handler a TemplateGridAdapter hands its template taps to.
 */
public interface TemplateItemClickListener {
}
