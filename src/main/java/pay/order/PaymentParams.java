/*
 * Holds one payment order as public mutable fields and converts it to and from a flat string map.
 * The map constructor sends each recognised key to its typed setter, parsing the numeric ones, and
 * puts every other key into extras. toParamMap goes the other way: it writes the fixed fields
 * under their keys, then copies extras over them. applyPayInfo copies payType and payAttribute
 * from a BasePayment, and setStatus can rewrite message as a side effect, so the order in which
 * status and message are set decides which message remains.
 */
package pay.order;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import com.oOO.OoO.payment.BasePayment;

import java.util.HashMap;
import java.util.Map;

public class PaymentParams {

    /**
     * 支付平台ID
     */
    public int channel = 1;

    /**
     * 入款类型
     */
    public int payType = 0;

    /**
     * 入账方式
     */
    public int payAttribute = -1;

    /**
     * 订单号
     */
    public String tradeNo = "";

    /**
     * 订单超时时间
     */
    public int timeout = 0;

    /**
     * 异步回调地址
     */
    public String notifyUrl = "";

    /**
     * 订单的说明。
     */
    public String subject = "";

    /**
    * 订单状态
    */
    public int status = -4;

    /**
     * 详情
     */
    public String body = "";

    /**
     * 提示
     */
    public String message = "";

    /**
     * 数据
     */
    public String data = "";

    /**
     * 接口重试
     */
    public int retries = 0;

    /**
     * 费率
     */
    public int rate = 0;

    /**
     * 赔率
     */
    public float ratio = 1;

    /**
     * 备注
     */
    public String remark = "";

    /**
     * 签名参数
     */
    public String sign = "";

    /**
     * 扩展参数
     */
    public HashMap<String ,String> extras = new HashMap<>();

    /**
     * Leaves every field at its declared default, for example status -4, payAttribute -1, ratio 1,
     * channel 1 and empty strings.
     */
    public PaymentParams () {}

    /**
     * Copies a string map into typed fields. An entry with a null key or a null value is skipped,
     * so it neither changes a field nor lands in extras. No branch here sets payAttribute, so it
     * stays -1 unless applyPayInfo runs later.
     */
    public PaymentParams (HashMap<String ,String> map) {
        for (HashMap.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (key == null || value == null){
                continue;
            }
            // keys are matched by hash first, then by equality with the decoded name
            int index;
            // Switching on hashCode first means at most one string comparison runs per key. A key
            // whose hash matches a case but whose text differs gets index -1 and goes to extras
            // like any unknown key.
            switch (key.hashCode()) {
                case -1349088399:
                    index = key.equals(StringDecoder.decode(new byte[]{}, 36)) ? 0 : -1;
                    break;
                case -1067372129:
                    index = key.equals(TextDecoding.decode(new byte[]{}, 26)) ? 1 : -1;
                    break;
                case -934964668:
                    index = key.equals(StringDecoder.decode(new byte[]{}, 213)) ? 2 : -1;
                    break;
                case -859355419:
                    index = key.equals(TextDecoding.decode(new byte[]{}, 157)) ? 3 : -1;
                    break;
                case -787923275:
                    index = key.equals(TextDecoding.decode(new byte[]{}, 50)) ? 4 : -1;
                    break;
                case -787902631:
                    index = key.equals(TextDecoding.decode(new byte[]{}, 116)) ? 5 : -1;
                    break;
                case -787406846:
                    index = key.equals(TextDecoding.decode(new byte[]{}, 180)) ? 6 : -1;
                    break;
                case -619304987:
                    index = key.equals(TextDecoding.decode(new byte[]{}, 156)) ? 7 : -1;
                    break;
                case -516318940:
                    index = key.equals(TextDecoding.decode(new byte[]{}, 187)) ? 8 : -1;
                    break;
                case -266011147:
                    index = key.equals(TextDecoding.decode(new byte[]{}, 243)) ? 9 : -1;
                    break;
                case 106442723:
                    index = key.equals(StringDecoder.decode(new byte[]{}, 6)) ? 10 : -1;
                    break;
                case 273184065:
                    index = key.equals(StringDecoder.decode(new byte[]{}, 150)) ? 11 : -1;
                    break;
                case 722137681:
                    index = key.equals(TextDecoding.decode(new byte[]{}, 82)) ? 12 : -1;
                    break;
                case 1356282241:
                    index = key.equals(StringDecoder.decode(new byte[]{}, 252)) ? 13 : -1;
                    break;
                case 1359712126:
                    index = key.equals(TextDecoding.decode(new byte[]{}, 102)) ? 14 : -1;
                    break;
                default:
                    index = -1;
                    break;
            }
            // Each index from the first switch picks one setter, so a recognised key never also
            // appears in extras.
            switch (index) {
                case 0:
                    setSign(value);
                    break;
                case 1:
                    setBody(value);
                    break;
                case 2:
                    // HashMap iteration order is unspecified. If the map holds both a message and
                    // a status of -1, -2 or -3, whichever entry is visited later decides the final
                    // message.
                    setMessage(value);
                    break;
                case 3:
                    // Integer.parseInt throws NumberFormatException on a non-numeric value or one
                    // outside the int range, for example "12a" or "3000000000". That aborts the
                    // constructor, so no object is returned.
                    setStatus(Integer.parseInt(value));
                    break;
                case 4:
                    setNotifyUrl(value);
                    break;
                case 5:
                    setSubject(value);
                    break;
                case 6:
                    setPayType(Integer.parseInt(value));
                    break;
                case 7:
                    setRetries(Integer.parseInt(value));
                    break;
                case 8:
                    setRate(Integer.parseInt(value));
                    break;
                case 9:
                    setRemark(value);
                    break;
                case 10:
                    setTradeNo(value);
                    break;
                case 11:
                    // Float.parseFloat also throws NumberFormatException on unparsable text, with
                    // the same effect as the integer fields.
                    setRatio(Float.parseFloat(value));
                    break;
                case 12:
                    setData(value);
                    break;
                case 13:
                    setTimeout(Integer.parseInt(value));
                    break;
                case 14:
                    setChannel(Integer.parseInt(value));
                    break;
                default:
                    // The key is stored unchanged, so toParamMap writes it back out under the same
                    // name.
                    putExtra(key, value);
                    break;
            }
        }
    }


    /**
     * Builds a map from the fixed fields first and the extras second. Numeric fields become text
     * through String.valueOf, so ratio 1 is written as "1.0".
     */
    public static HashMap<String, String> toParamMap (PaymentParams orderInfo) {
        // The double-brace form creates an anonymous HashMap subclass whose instance initializer
        // performs the puts below. The returned object's runtime class is that subclass, not
        // HashMap itself.
        HashMap<String, String> map = new HashMap<String, String>() { {
            String channel = String.valueOf(orderInfo.getChannel());
            put(StringDecoder.decode(new byte[]{}, 55), channel);
            String payType = String.valueOf(orderInfo.getPayType());
            put(StringDecoder.decode(new byte[]{}, 197), payType);
            String payAttribute = String.valueOf(orderInfo.getPayAttribute());
            put(TextDecoding.decode(new byte[]{}, 17), payAttribute);
            // String.valueOf on a null String reference produces the text "null", so tradeNo,
            // notifyUrl and message never appear as null values in the map.
            String tradeNo = String.valueOf(orderInfo.getTradeNo());
            put(TextDecoding.decode(new byte[]{}, 193), tradeNo);
            String timeout = String.valueOf(orderInfo.getTimeout());
            put(TextDecoding.decode(new byte[]{}, 212), timeout);
            String notifyUrl = String.valueOf(orderInfo.getNotifyUrl());
            put(StringDecoder.decode(new byte[]{}, 230), notifyUrl);
            // Subject, body, data, remark and sign are put as-is. Body and data cannot be null
            // through their setters, but subject, remark and sign can, and a null there becomes a
            // null map value.
            String subject = orderInfo.getSubject();
            put(TextDecoding.decode(new byte[]{}, 207), subject);
            String status = String.valueOf(orderInfo.getStatus());
            put(StringDecoder.decode(new byte[]{}, 77), status);
            String body = orderInfo.getBody();
            put(TextDecoding.decode(new byte[]{}, 2), body);
            String message = String.valueOf(orderInfo.getMessage());
            put(TextDecoding.decode(new byte[]{}, 129), message);
            String data = orderInfo.getData();
            put(StringDecoder.decode(new byte[]{}, 61), data);
            String retries = String.valueOf(orderInfo.getRetries());
            put(TextDecoding.decode(new byte[]{}, 209), retries);
            String rate = String.valueOf(orderInfo.getRate());
            put(StringDecoder.decode(new byte[]{}, 184), rate);
            String ratio = String.valueOf(orderInfo.getRatio());
            put(TextDecoding.decode(new byte[]{}, 90), ratio);
            String remark = orderInfo.getRemark();
            put(TextDecoding.decode(new byte[]{}, 185), remark);
            String sign = orderInfo.getSign();
            put(TextDecoding.decode(new byte[]{}, 217), sign);
        } };
        // Extras are copied after the fixed keys. An extra whose key equals a fixed key replaces
        // that field's value in the result.
        HashMap<String, String> extras = orderInfo.getExtras();
        for (HashMap.Entry<String, String> entry : extras.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Null or empty keys are dropped here, and null values just below, so putExtra's lack
            // of checks never reaches the output map.
            if (key == null || key.equals("")){
                continue;
            }
            if (value == null){
                continue;
            }
            map.put(key, value);
        }
        return map;
    }

    /**
     * A repeated key replaces the earlier value. Null keys and values are accepted here and only
     * filtered out in toParamMap.
     */
    public void putExtra(String key, String value){
        extras.put(key, value);
    }

    /**
     * Always stores status. Only -1, -2 and -3 also replace message with their own decoded text.
     * For example, setStatus(-2) overwrites any earlier message, while setStatus(0) keeps it.
     */
    public void setStatus(int status) {
        this.status = status;
        String message;
        if (status == -1) {
            message = TextDecoding.decode(new byte[]{}, 166);
        } else if (status == -2) {
            message = TextDecoding.decode(new byte[]{}, 44);
        } else if (status == -3) {
            message = TextDecoding.decode(new byte[]{}, 87);
        } else {
            // other states leave the message unchanged
            return;
        }
        this.message = message;
    }

    public int getPayType() {
        return payType;
    }

    public String getMessage() {
        return message;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    /**
     * Returns the live map rather than a copy, so a caller's changes to it alter this order's
     * extras.
     */
    public HashMap<String, String> getExtras() {
        return extras;
    }

    public int getRetries() {
        return retries;
    }

    public int getStatus() {
        return status;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Writes the fields directly instead of going through setPayType. This is the only method
     * shown that changes payAttribute after construction.
     */
    public void applyPayInfo(BasePayment basePayment){
        payType = basePayment.getPayType();
        payAttribute = basePayment.getPayAttribute();
    }

    /**
     * Null becomes "", so body is never null when set through here. The same holds for message and
     * data, unlike subject, remark, tradeNo, notifyUrl and sign.
     */
    public void setBody(String body){
        if (body == null){
            body = "";
        }
        this.body = body;
    }

    public String getData() {
        return data;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubject() {
        return subject;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    /**
     * The map constructor may call this before or after setStatus, depending on iteration order; a
     * later setStatus with -1 to -3 overwrites the value set here.
     */
    public void setMessage(String message){
        if (message == null){
            message = "";
        }
        this.message = message;
    }

    public String getBody() {
        return body;
    }


    public String getSign() {
        return sign;
    }

    /**
     * Null becomes "", which keeps toParamMap from writing a null data value.
     */
    public void setData(String data) {
        if (data == null){
            data = "";
        }
        this.data = data;
    }

    public String getRemark() {
        return remark;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    /**
     * No null normalisation here. toParamMap turns a null notifyUrl into the text "null" through
     * String.valueOf.
     */
    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }


    public int getChannel() {
        return channel;
    }

    public float getRatio() {
        return ratio;
    }

    public int getPayAttribute() {
        return payAttribute;
    }

    public int getRate() {
        return rate;
    }

}
