/*
 * Handles command 50202 by reading a numeric result code from the command parameters and reporting
 * it through UnionSdkManager.notifyCommandResult, with a fixed code used when parsing fails.
 */
package com.vivo.sdkplugin.callback;

import app.text.codec.TextDecoding;
import app.text.codec.StringDecoder;

import android.content.Context;

import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.utils.LOG;

public class StatusCallback
extends Callback {
    public StatusCallback() {
        super(50202);
    }

    @Override
    public void doExec(Context context, boolean res) {
        // Nothing is reported when res is false.
        if (res) {
            // 103 if an error escapes, 104 if the parameters could not be read or parsed
            int resultCode = 103;
            try {
                String action = this.getParam(TextDecoding.decode(new byte[]{}, 112));
                String codeValue = this.getParam(StringDecoder.decode(new byte[]{}, 114));
                String tag = StringDecoder.decode(new byte[]{}, 166);
                LOG.d(tag, TextDecoding.decode(new byte[]{}, 243) + action
                        + StringDecoder.decode(new byte[]{}, 162) + codeValue);
                // A code of "0" is reported as 0, while "abc" or a missing value throws
                // NumberFormatException and becomes 104.
                resultCode = Integer.valueOf(codeValue);
            } catch (Exception e) {
                resultCode = 104;
                String tag = StringDecoder.decode(new byte[]{}, 40);
                StringBuilder builder = new StringBuilder();
                byte[] encoded = new byte[]{116, 57, 97, 107, 49, 55, 76, 65, 52, 74, 76, 51, 104, 80, 71, 100,
                        54, 99, 109, 103, 48, 47, 79, 87, 53, 74, 98, 53, 105, 54, 87, 70, 10};
                LOG.e(tag, builder.append(TextDecoding.decode(encoded, 199)).append(e).toString());
            } finally {
                // The finally block reports once, whether or not parsing succeeded.
                UnionSdkManager.getInstance().notifyCommandResult(resultCode);
            }
        }
    }
}
