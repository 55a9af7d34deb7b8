package com.developer.kok.collagemaker.entity;

import android.graphics.RectF;

/**
 * One photo slot of a TemplateItem. {@code bound} is the slot's rectangle in 0..1 coordinates of
 * the collage; masked templates also give the mask file and its position in frame pixels.
 */
public class PhotoItem {
    public int index;
    public String imagePath;
    public String maskPath;
    public float x;
    public float y;
    public RectF bound = new RectF();
}
