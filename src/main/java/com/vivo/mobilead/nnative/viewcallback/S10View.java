package com.vivo.mobilead.nnative.viewcallback;

/** Marks a click view of family 10 for the native click evidence; it declares nothing. */
public interface S10View {
}
