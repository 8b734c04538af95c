package com.vivo.mobilead.unified.vnative;

import com.vivo.mobilead.unified.base.BaseAdWrap;

/** A native ad of the SDK's own network (BaseParser.AdChannel.PRIMARY). */
public abstract class PrimaryNativeAdWrap extends BaseAdWrap {
}
