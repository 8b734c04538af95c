package com.vivo.mobilead.unified.splash;

import com.vivo.mobilead.unified.base.BaseAdWrap;

/** A splash ad of a network (the networks' adapters extend it). */
public abstract class SplashAdWrap extends BaseAdWrap {
}
