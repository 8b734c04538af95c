// Stand-in for the fingerprint SDK's error formatter (antifraud.core, not in the tree): an error as the text
// the SDK sends in place of a device id.
package com.vivo.mobilead.antifraud.core;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ErrorFormatter {
    private static final ErrorFormatter INSTANCE = new ErrorFormatter();

    public static ErrorFormatter getInstance() {
        return INSTANCE;
    }

    public String format(Throwable error) {
        StringWriter writer = new StringWriter();
        error.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
