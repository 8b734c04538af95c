package com.vivo.mobilead.nnative.viewcallback;

/** Marks a click view of family 3 for the native click evidence; it declares nothing. */
public interface S3View {
}
