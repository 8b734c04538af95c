package com.vivo.unionsdk.open;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/** A signing (withhold agreement) request. */
public class SignPayInfo {
    private String cpAgreementNo;
    private String uid;
    private String appId;
    private String signature;

    public String getCpAgreementNo() {
        return cpAgreementNo;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /** An agreement needs its number, the app id and the signature. */
    public boolean check() {
        return !TextUtils.isEmpty(cpAgreementNo) && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(signature);
    }

    public Map<String, String> toMapParams() {
        Map<String, String> map = new HashMap<>();
        map.put("cpAgreementNo", cpAgreementNo);
        map.put("uid", uid);
        map.put("appId", appId);
        map.put("signature", signature);
        return map;
    }
}
