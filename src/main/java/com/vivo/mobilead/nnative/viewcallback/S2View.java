package com.vivo.mobilead.nnative.viewcallback;

/** Marks a click view of family 2 for the native click evidence; it declares nothing. */
public interface S2View {
}
