package com.vivo.mobilead.util;

/**
 * One network's answer to a mediated load: which network (mediator), success or the error, and what the
 * primary network adds (the other networks to ask, token, extra, tag) and the loaded ad.
 */
public class AdResponse {

    private Integer mediatorId = -1;
    private boolean success;
    private int code;
    private String errorMsg;
    private int[] mediators;
    private String token;
    private String extra;
    private String tag;
    private Object ad;

    public Integer getMediatorId() {
        return mediatorId;
    }

    public AdResponse setChannelId(Integer mediatorId) {
        this.mediatorId = mediatorId;
        return this;
    }

    public AdResponse setChannel(Integer mediatorId) {
        return setChannelId(mediatorId);
    }

    public boolean isSuccess() {
        return success;
    }

    public AdResponse setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public int getCode() {
        return code;
    }

    public AdResponse setCode(int code) {
        this.code = code;
        return this;
    }

    public AdResponse setErrorCode(int code) {
        return setCode(code);
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public AdResponse setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

    public AdResponse setErrorMessage(String errorMsg) {
        return setErrorMsg(errorMsg);
    }

    public AdResponse setMessage(String errorMsg) {
        return setErrorMsg(errorMsg);
    }

    public int[] getMediators() {
        return mediators;
    }

    public AdResponse setMediators(int[] mediators) {
        this.mediators = mediators;
        return this;
    }

    public String getToken() {
        return token;
    }

    public AdResponse setToken(String token) {
        this.token = token;
        return this;
    }

    public String getExtra() {
        return extra;
    }

    public AdResponse setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public AdResponse setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public Object getAd() {
        return ad;
    }

    public AdResponse setAd(Object ad) {
        this.ad = ad;
        return this;
    }
}
