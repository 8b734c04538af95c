package com.vivo.ad.interstitial;

/** What the interstitial ad that builds the view hands it besides the ad (its side of the view); the view keeps nothing of it. */
public interface InterstitialBridge {
}
