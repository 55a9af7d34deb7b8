package app.collage.editor.ui.model;

/**
 * One item of a package grid: a file path or an {@code assets://kind/file} path.
 */
public class PackageItem {
    public String path;
}
