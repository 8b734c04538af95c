package ad.reward.page;

/** How a reward ad is shown: as a page, or as a video. */
public enum AdCloseListener {
    PAGE,
    VIDEO
}
