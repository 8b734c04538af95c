package com.vivo.mobilead.unified.vnative;

import com.vivo.mobilead.unified.base.BaseAdWrap;

/** A native ad of the second network (BaseParser.AdChannel.SECONDARY). */
public abstract class SecondaryNativeAdWrap extends BaseAdWrap {
}
