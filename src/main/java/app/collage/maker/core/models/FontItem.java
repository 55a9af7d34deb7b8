package app.collage.maker.core.models;

/**
 * A font the user can pick: its shown name and its path (null for the default font).
 */
public class FontItem {

    public final String name;
    public final String path;

    public FontItem(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
