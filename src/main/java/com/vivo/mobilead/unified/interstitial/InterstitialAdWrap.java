package com.vivo.mobilead.unified.interstitial;

import com.vivo.mobilead.unified.base.BaseAdWrap;

/** A interstitial ad of a network (the networks' adapters extend it). */
public abstract class InterstitialAdWrap extends BaseAdWrap {
}
