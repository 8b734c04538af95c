package com.vivo.mobilead.listener;

import com.vivo.mobilead.util.AdResponse;

/** Told each network's load result (util.AdSelector collects them). */
public interface AdLoadListener {
    void onAdLoaded(AdResponse adResponse);
}
