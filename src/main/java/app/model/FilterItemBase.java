package app.model;

/**
 * An item of a selectable strip (a filter of the photo editor, a collage template); selected marks
 * the highlighted one.
 */
public class FilterItemBase {
    public boolean selected;
}
