/*
 * Wraps a reflective method call and its arguments so the call can be replayed later against
 * whatever target object is passed to invoke, and contains any failure there.
 */
package com.vivo.unionsdk.invoke;

import static app.text.codec.StringDecoder.decode;
import static app.text.codec.TextDecoding.decodeString;

import com.vivo.unionsdk.client.SdkInitManager;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.Method;

/**
 * 待派发的 SDK 方法调用封装
 */
public class PendingInvoke {

    private Method method;
    private Object[] args;


    public PendingInvoke(Method method, Object[] args) {
        this.method = method;
        this.args = args;
    }

    /**
     * Every Throwable from the reflective call is caught and logged, so callers never see a
     * failure. The call's arguments are the array stored at construction, and the call is made as
     * many times as invoke is called.
     */
    public void invoke(Object obj) {
        try {
            method.invoke(obj, args);
            LOG.d(decode(new byte[]{}, 1),
                    decode(new byte[]{}, 146) + method.getName());
        } catch (Throwable e) {
            String crash = decode(new byte[]{}, 41) + method.getName();
            LOG.d(decode(new byte[]{}, 16), crash);
            // Failures of one method name are only logged, and every other method's failure is
            // also passed to the proxy client's crash handler.
            if (!decodeString(new byte[]{}, 46).equals(method.getName())) {
                SdkInitManager.getInstance().getProxyClient().onCrash(e);
            }
        }
    }
}
