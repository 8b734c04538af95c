package app.security.integrity;

// A shell command that wrote to its error stream; the message is what it wrote.
public class FeeInfo extends Exception {
    public FeeInfo(String message) {
        super(message);
    }
}
