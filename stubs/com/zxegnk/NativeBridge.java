package com.zxegnk;

/**
 * Stands in for the native library behind AdManager2 (JNI, not shipped in the tree): the ad plan that decides which
 * page shows which ad. Without the library every page is allowed, no page gets an ad from the plan, and the
 * events told to it go nowhere.
 */
public class NativeBridge {
    public static void LMvvGFnL() {
    }

    /** Is the page allowed to show ads. */
    public static boolean tLwGpFv(String page) {
        return true;
    }

    /** Is the ad on return from the background switched on. */
    public static boolean oVrmhbSBfqy() {
        return true;
    }

    public static String ecokOm(String page) {
        return page;
    }

    public static boolean FZlDmmPW(String page, String extra) {
        return true;
    }

    /** The ad planned for a page (JSON), given as JSON. */
    public static String VDERdUc(String request) {
        return "";
    }

    /** The ad planned for a page (JSON). */
    public static String ISRKJprhFtkTD(String page, int pageIndex, int padding, int status, int tabIndex, int flags) {
        return "";
    }

    public static void kGXwwrm(String page) {
    }

    public static void mIAeDbVY(int adId, int openKind) {
    }

    public static void OobpzFYpsPGzRlokn(int adId) {
    }

    public static void tbtwfH(String event) {
    }

    public static void sZpPbMXhMcyUMLhOH() {
    }
}
