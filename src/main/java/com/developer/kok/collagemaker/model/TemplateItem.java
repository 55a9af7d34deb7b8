package com.developer.kok.collagemaker.model;

import com.developer.kok.collagemaker.entity.PhotoItem;

import java.util.ArrayList;

import app.model.FilterItemBase;

/**
 * A collage template: photo slots over an optional frame image. Frame templates have no frame
 * image; their slots tile the whole collage. {@code selected} marks it in the preview strip.
 */
public class TemplateItem extends FilterItemBase {
    public String previewPath;
    public String frameImage;
    public ArrayList<PhotoItem> photoItemList = new ArrayList<>();
}
