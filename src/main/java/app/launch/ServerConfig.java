package app.launch;

/**
 * An ad event for the game, sent over EventBus: name = the ad's position, protocol = its type, mode 0 = done (else failed),
 * timeout 0 = clicked, 3 = shown/closed; the rest describes the ad that was shown.
 */
public class ServerConfig {
    private String name = "";
    private String protocol = "";
    private int mode;
    private int timeout;
    private int port;
    private String user = "";
    private String password = "";
    private String host = "";
    private String token = "";
    private boolean enabled;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol == null ? "" : protocol;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getPort() {
        return port;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }

    public String getHost() {
        return host;
    }

    public String getToken() {
        return token;
    }

    public boolean getEnabled() {
        return enabled;
    }

    @Override
    public String toString() {
        return "{\"name\":\"" + name + "\",\"type\":\"" + protocol + "\",\"result\":" + mode + ",\"event\":" + timeout + "}";
    }
}
