package app.ad.sdk.core.settings.provider;

/** The host's own activity names for the other network's ad screens; empty (null) unless the host sets them. */
public class AdConfigProvider {
    public static String landscapeActivityName;
    public static String adActivityName;
    public static String portraitActivityName;

    public static String getLandscapeActivityName() {
        return landscapeActivityName;
    }

    public static String getAdActivityName() {
        return adActivityName;
    }

    public static String getPortraitActivityName() {
        return portraitActivityName;
    }
}
