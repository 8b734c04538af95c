package ad.manager;

/** How an ad was opened, as told to the native core and the status listeners. */
public enum AdData {
    OPENED, OPEN_WITH_INFO
}
