package ad.base;

/** What every ad-type agent of an adapter can do: drop an ad whose request has timed out. */
public abstract class AdAgent {
    public abstract void clearTimeOutAd(int adId);
}
