package app.sdk.unity;

import android.os.Looper;

import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/** Collects what the Unity stand-in prints for the game (each UnitySendMessage line) while a test runs. */
final class UnityOutput {
    private final PrintStream original = System.out;
    private final ByteArrayOutputStream captured = new ByteArrayOutputStream();

    UnityOutput() {
        System.setOut(new PrintStream(captured, true));
    }

    void close() {
        System.setOut(original);
    }

    List<String> messages() {
        List<String> out = new ArrayList<>();
        for (String line : captured.toString().split("\n")) {
            if (line.startsWith("UnitySendMessage(")) {
                out.add(line.substring(line.indexOf(", ", line.indexOf(", ") + 2) + 2, line.length() - 1));
            }
        }
        return out;
    }

    /** Runs the main thread's queue (its clock moving on) until a message containing the text arrives, or time is up. */
    String await(String text, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (String message : messages()) {
                if (message.contains(text)) {
                    return message;
                }
            }
            if (System.currentTimeMillis() > end) {
                return null;
            }
            Thread.sleep(20);
        }
    }
}
