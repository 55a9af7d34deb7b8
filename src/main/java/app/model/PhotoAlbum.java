package app.model;

import java.util.ArrayList;

/**
 * One MediaStore bucket: its name, the date of its first photo and its photo paths.
 */
public class PhotoAlbum {
    public long id;
    public String name;
    public String description;
    public ArrayList<String> photos = new ArrayList<>();

    public PhotoAlbum(long id, String name) {
        this.id = id;
        this.name = name;
    }
}
