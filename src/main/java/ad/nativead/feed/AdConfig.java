package ad.nativead.feed;

/** The size asked for a feed / rewarded ad (handed to the plug-in's factory as it is). */
public class AdConfig {
}
