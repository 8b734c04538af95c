// Stand-in for a video player library's error (sdk.video.player, not in the tree): a code and a message.
package sdk.video.player.error.api;

public class VideoError {
    private final int code;
    private final String message;

    public VideoError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
