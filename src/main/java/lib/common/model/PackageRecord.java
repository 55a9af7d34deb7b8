package lib.common.model;

/**
 * A row of the package tables: a package (id, name, folder) or one of its items (file and
 * thumbnail paths relative to the package folder).
 */
public class PackageRecord {
    public long id;
    public String name;
    public String folder;
    public String filePath;
    public String thumbPath;
}
