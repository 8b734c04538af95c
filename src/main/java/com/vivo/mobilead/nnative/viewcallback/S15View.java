package com.vivo.mobilead.nnative.viewcallback;

/** Marks a click view of family 15 for the native click evidence; it declares nothing. */
public interface S15View {
}
