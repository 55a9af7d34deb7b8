package app.collage.dialogs;

/**
 * One entry of a ChoiceDialog: the id is what its listener receives as the choice.
 */
public class ChoiceItem {

    public final int id;
    public final String title;

    public ChoiceItem(int id, String title) {
        this.id = id;
        this.title = title;
    }
}
