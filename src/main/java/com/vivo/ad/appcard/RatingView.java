package com.vivo.ad.appcard;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

/** An app's score as five stars: whole stars filled, the rest empty (a half or more counts as a star). */
public class RatingView extends TextView {

    private static final int STARS = 5;

    public RatingView(Context context) {
        super(context);
        setSingleLine();
        setTextColor(Color.rgb(0xff, 0xb4, 0x00));
        setRating(0);
    }

    public void setRating(float rating) {
        int filled = Math.max(0, Math.min(STARS, Math.round(rating)));
        StringBuilder stars = new StringBuilder();
        for (int i = 0; i < STARS; i++) {
            stars.append(i < filled ? '\u2605' : '\u2606');
        }
        setText(stars);
    }

    /** Star size in dp (each star is about as wide as it is high). */
    public void setStarSize(float widthDip, float heightDip) {
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, Math.max(widthDip, heightDip));
    }
}
