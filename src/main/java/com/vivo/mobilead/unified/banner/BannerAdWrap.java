package com.vivo.mobilead.unified.banner;

import com.vivo.mobilead.unified.base.BaseAdWrap;

/** A banner ad of a network (the networks' adapters extend it). */
public abstract class BannerAdWrap extends BaseAdWrap {
}
