package com.vivo.mobilead.unified.vnative;

import com.vivo.mobilead.unified.base.BaseAdWrap;

/** A native ad of the fourth network (BaseParser.AdChannel.QUATERNARY). */
public abstract class QuaternaryNativeAdWrap extends BaseAdWrap {
}
