package com.vivo.mobilead.listener;

import org.json.JSONArray;
import org.json.JSONObject;

/** An ad view that also describes its components (ad, buttons, close) for the click report. */
public interface ComponentAdViewListener extends AdViewListener {
    JSONObject getAdCompntInfo();

    JSONArray getBtnCompntInfos();

    JSONObject getCloseCompntInfo();
}
