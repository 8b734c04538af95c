package com.vivo.mobilead.util;

/** How opening an ad's target went: success, or a code (2..6) and message. */
public class OpenResult {
    public boolean success = true;
    public int code;
    public String message;
}
