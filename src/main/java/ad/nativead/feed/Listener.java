package ad.nativead.feed;

import app.ad.util.ErrorInfo;

/** What every ad listener hears when no ad comes. */
public interface Listener {
    void onNoAD(ErrorInfo error);
}
