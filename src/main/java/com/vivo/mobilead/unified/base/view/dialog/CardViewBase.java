package com.vivo.mobilead.unified.base.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.report.ClickArea;
import com.vivo.mobilead.unified.base.view.dialog.action.CardActionListener;
import com.vivo.mobilead.unified.base.view.dialog.touch.CardTouchEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * A card shown over a video in a dialog (the "keep watching?" card): the subclass builds its content for the model;
 * its parts report the user's action to a CardActionListener.
 */
public abstract class CardViewBase<T> extends Dialog {

    public static final int ACTION_CLOSE_AD = 501;
    public static final int ACTION_CONTINUE = 502;
    public static final int ACTION_CARD_CLICK = 503;
    public static final int ACTION_CLOSE_CLICK = 504;
    public static final int ACTION_BUTTON_CLICK = 505;

    protected T model;
    private CardActionListener actionListener;
    private final List<DialogInterface.OnShowListener> showListeners = new ArrayList<>();
    private final List<DialogInterface.OnDismissListener> dismissListeners = new ArrayList<>();
    private int touchX;
    private int touchY;

    public CardViewBase(Context context) {
        super(context);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                for (OnShowListener listener : showListeners) {
                    listener.onShow(dialog);
                }
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                for (OnDismissListener listener : dismissListeners) {
                    listener.onDismiss(dialog);
                }
            }
        });
    }

    /** The card's content for the model. */
    protected abstract View createContent(T model);

    public void setAdModel(T model) {
        this.model = model;
    }

    public void setCardActionListener(CardActionListener listener) {
        actionListener = listener;
    }

    public void addShowListener(DialogInterface.OnShowListener listener) {
        showListeners.add(listener);
    }

    public void addDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListeners.add(listener);
    }

    @Override
    public void show() {
        setContentView(createContent(model));
        super.show();
    }

    /** Makes the view report the action when clicked (with where it was touched); closing actions also close the card. */
    protected void bindAction(View view, final int action, final ClickArea clickArea) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchX = (int) event.getX();
                touchY = (int) event.getY();
                return false;
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (action == ACTION_CLOSE_AD || action == ACTION_CONTINUE || action == ACTION_CLOSE_CLICK) {
                    dismiss();
                }
                if (actionListener != null) {
                    actionListener.onAction(action, new CardTouchEvent(touchX, touchY), clickArea);
                }
            }
        });
    }
}
