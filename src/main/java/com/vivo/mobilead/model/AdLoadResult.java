package com.vivo.mobilead.model;

import android.graphics.Bitmap;

import java.io.File;

/** The result of loading a material: the picture, or the file and its bytes, or the error. */
public class AdLoadResult {
    public Bitmap bitmap;
    public File file;
    public byte[] bytes;
    public VivoAdError error;
}
