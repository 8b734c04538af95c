package com.vivo.mobilead.unified;

/** An ad that was bid for: its price. */
public interface IBidding {
    int getPrice();
}
