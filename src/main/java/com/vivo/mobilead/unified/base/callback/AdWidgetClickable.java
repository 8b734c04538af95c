package com.vivo.mobilead.unified.base.callback;

/** A view that takes clicks as an ad widget and hands them, with their ClickInfo, to a ClickCallback. */
public interface AdWidgetClickable {

    void setOnADWidgetClickListener(ClickCallback listener);
}
