package com.vivo.mobilead.listener;

/** An ad view that tells how its parts look (alpha, coordinates, covered area) for the click report (AdParamFiller reads it). */
public interface AdViewListener {

    String getAdAlpha();

    String getBtnAlpha();

    int getCloseAlpha();

    String getAdCoordinate();

    String getBtnCoordinate();

    String getCloseCoordinate();

    String getAdAreaCover();

    String getCloseAreaCover();
}
