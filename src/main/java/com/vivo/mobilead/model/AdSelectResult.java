package com.vivo.mobilead.model;

/** The outcome of a mediated load (util.AdSelector): the network chosen and its ad, with what was learnt on the way. */
public class AdSelectResult {
    public String tag;
    public String slotId;
    /** The network picked by weight among those of the lowest level (-1 when none). */
    public int weightedChannel = -1;
    /** The network whose ad is used (-1 when none loaded). */
    public int mediatorId = -1;
    public String selectedId;
    public Object ad;
    public String token;
    public String extra;
    /** Each network's result code, in order of arrival. */
    public String codes;
    public String channelMessages;
}
