package com.vivo.ad.model;

/** One network of a mediation config: its id and description. */
public class AdConfigItem {
    public int adId;
    public String description;
}
