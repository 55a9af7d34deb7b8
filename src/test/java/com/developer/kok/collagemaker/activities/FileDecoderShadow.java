package com.developer.kok.collagemaker.activities;

import android.graphics.ImageDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;

/**
 * Test helper: Robolectric's legacy ImageDecoder reads no file descriptor, which
 * ImageView.setImageURI(file Uri) hands it at sdk 35; this reads the file as a stream instead.
 */
@Implements(ImageDecoder.class)
public class FileDecoderShadow extends ShadowImageDecoder {

    @Implementation(minSdk = 31)
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation,
                                          ImageDecoder.Source source) {
        return nCreate(new FileInputStream(fd), new byte[8192], preferAnimation, source);
    }
}
