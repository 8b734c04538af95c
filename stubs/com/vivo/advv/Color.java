// Stand-in for the view-template renderer's colour helper (com.vivo.advv, a VirtualView fork; no jar):
// colour strings are parsed by android.graphics.Color.
package com.vivo.advv;

public class Color {

    public static int parseColor(String color) {
        return android.graphics.Color.parseColor(color);
    }
}
