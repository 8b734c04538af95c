package com.vivo.mobilead.video;

import com.vivo.ad.model.AdModel;

/** What the video play report carries: the ad, where it showed, how far it played and how it ended. */
public class VideoReportInfo {

    public AdModel adData;
    public String source;
    public String token;
    public int position;
    public int duration;
    public int scene;
    public String extra;
    public String reqId;
    /** 1 = played to the end. */
    public int endType;
}
