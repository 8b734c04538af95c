package com.vivo.mobilead.nnative.viewcallback;

/** Marks a click view of family 9 for the native click evidence; it declares nothing. */
public interface S9View {
}
