package com.vivo.mobilead.net;

/** The common base of the request classes. */
public abstract class BaseHelper {
}
