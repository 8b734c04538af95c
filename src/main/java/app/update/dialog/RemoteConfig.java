package app.update.dialog;

/**
 * What the update dialog works with: where the new package is (token, also the key its downloaded file is kept
 * under), whether it may download straight away (enabled: on Wi-Fi) and whether the file is already there (verbose).
 */
public class RemoteConfig {
    private final String token;
    private final boolean enabled;
    private boolean verbose;

    public RemoteConfig(String token, boolean enabled) {
        this.token = token;
        this.enabled = enabled;
    }

    public String getToken() {
        return token;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public boolean isVerbose() {
        return verbose;
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }
}
