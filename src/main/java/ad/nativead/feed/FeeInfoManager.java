package ad.nativead.feed;

/** One ad that a feed ad's listener is handed; released once it is closed. */
public interface FeeInfoManager {
    void release();
}
