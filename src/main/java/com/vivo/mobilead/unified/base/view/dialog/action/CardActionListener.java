package com.vivo.mobilead.unified.base.view.dialog.action;

import com.vivo.mobilead.model.report.ClickArea;
import com.vivo.mobilead.unified.base.view.dialog.touch.CardTouchEvent;

/**
 * What a card dialog's user did: 501 close the ad, 502 go on watching, 503 clicked the card, 504 clicked close,
 * 505 clicked the card's button (with where the touch fell and the part of the ad).
 */
public interface CardActionListener {

    void onAction(int action, CardTouchEvent touchEvent, ClickArea clickArea);
}
