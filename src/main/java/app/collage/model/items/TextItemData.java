package app.collage.model.items;

/**
 * The text of a TextCollageItem as AddTextItemActivity returns it: content, font path, colour.
 */
public class TextItemData {

    public String content;
    public String font;
    public int color;

    public TextItemData(String content, String font, int color) {
        this.content = content;
        this.font = font;
        this.color = color;
    }
}
