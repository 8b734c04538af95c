package com.vivo.mobilead.unified.vnative;

import com.vivo.mobilead.unified.base.BaseAdWrap;

/** A native ad of the third network (BaseParser.AdChannel.TERTIARY). */
public abstract class TertiaryNativeAdWrap extends BaseAdWrap {
}
