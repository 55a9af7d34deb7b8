package app.model;

/**
 * One event template in the template grid: its names, the id OneTemplateActivity picks its layout
 * by, the thumbnail drawable and how many photos it takes.
 */
public class TemplateItem {
    public String name;
    public String category;
    public int categoryIndex;
    public String templateId;
    public int thumbnailRes;
    public int imageCount;

    public TemplateItem(String name, String category, int categoryIndex, String templateId, int thumbnailRes, int imageCount) {
        this.name = name;
        this.category = category;
        this.categoryIndex = categoryIndex;
        this.templateId = templateId;
        this.thumbnailRes = thumbnailRes;
        this.imageCount = imageCount;
    }
}
