package com.vivo.mobilead.unified.reward;

import com.vivo.mobilead.unified.base.BaseAdWrap;

/** A reward video ad of a network (the networks' adapters extend it). */
public abstract class RewardVideoAdWrap extends BaseAdWrap {
}
