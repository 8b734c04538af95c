/*
 * Gates Android logcat output behind a static on/off flag and a minimum level, and prefixes each
 * message with a decoded string and the calling thread's id. Each public log method checks both
 * the flag and the level before calling formatMessage. formatMessage expands String[] arguments
 * through joinArray and then applies String.format. The flag and level are shared static fields
 * that the private setters overwrite.
 */
package com.vivo.mobilead.antifraud.debugcodec;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.util.Log;

public final class DebugLog {
  /**
   * Off by default, so every method gated on it stays silent until setEnabled(true) runs;
   * errorAlways alone ignores it.
   */
  private static boolean enabled = false;
  /**
   * Minimum Log priority: a call logs only when this is at or below the call's own priority. With
   * the default WARN (5), warn (5) and error (6) pass while debug (3) does not.
   */
  private static int level = Log.WARN;
  /**
   * Decoded once at class load. The TextDecoding output is parsed as hex by TextCodec.decode, so
   * it must be even-length hex or class initialization fails. The log methods take their own tag
   * parameter, which shadows this field.
   */
  public static String tag = TextCodec.decode(TextDecoding.decode(new byte[]{5, -89, -24, -104, 12, -42, -21, 26, 82, -88, -11, 29, 53, -68, -34, 25, 103, -67, -47, 27, 36, -73, -45, 20, 68, -72, -6, 2}, 200));

  private static void setEnabled(boolean value) {
    enabled = value;
  }

  private static void setLevel(int value) {
    level = value;
  }

  private static void verbose(String tag, String message, Object... args) {
    if (enabled && level <= Log.VERBOSE) {
      Log.v(tag, formatMessage(message, args));
    }
  }

  public static void debug(String tag, String message, Object... args) {
    if (enabled && level <= Log.DEBUG) {
      Log.d(tag, formatMessage(message, args));
    }
  }

  public static void info(String tag, String message, Object... args) {
    if (enabled && level <= Log.INFO) {
      Log.i(tag, formatMessage(message, args));
    }
  }

  public static void warn(String tag, String message, Object... args) {
    if (enabled && level <= Log.WARN) {
      Log.w(tag, formatMessage(message, args));
    }
  }

  public static void error(String tag, String message, Object... args) {
    if (enabled && level <= Log.ERROR) {
      Log.e(tag, formatMessage(message, args));
    }
  }

  // Logs regardless of the enabled flag; only the level is checked.
  private static void errorAlways(String tag, String message, Object... args) {
    if (level <= Log.ERROR) {
      Log.e(tag, formatMessage(message, args));
    }
  }

  /**
   * A null throwable throws NullPointerException only while enabled, since the flag is checked
   * first.
   */
  public static void logThrowable(Throwable throwable) {
    if (enabled) {
      throwable.printStackTrace();
    }
  }

  /**
   * Mutates the caller's args array: each String[] element is replaced by its joined form, so %s
   * prints the contents rather than the array identity. A mismatch between the format and its
   * arguments throws from String.format.
   */
  private static String formatMessage(String message, Object... args) {
    for (int i = 0; i < args.length; i++) {
      if (args[i] instanceof String[]) {
        args[i] = joinArray((String[]) args[i]);
      }
    }

    final String result = String.format(message, args);
    // The result is a decoded prefix, the current thread id, a decoded separator and then the
    // formatted text.
    return new StringBuilder(TextDecoding.decode(new byte[]{19, 69, -124, -23, 5, 110, -123, -19, 32, 52, -103, -5, 65, 38, -127, -10, 111, 32, -97, -9, 94, 45, -78, -32, 28, 47, -93, -14}, 122))
      .append(Thread.currentThread().getId())
      .append(TextDecoding.decode(new byte[]{79, 19, -62, -28, 95, 21, -64, -3, 102, 42, -24, -37, 24}, 219))
      .append(result)
      .toString();
  }

  /**
   * Builds decoded opening text, then the elements separated by a decoded delimiter, then decoded
   * closing text. An empty array returns a separate fixed string instead, and a null element
   * appends as "null".
   */
  private static String joinArray(String[] data) {
    if (data.length == 0) {
      return StringDecoder.decode(new byte[]{-102, -57}, 193);
    }
    final StringBuilder result = new StringBuilder(TextDecoding.decode(new byte[]{21, 47, -127}, 43));
    // The last element is appended outside the loop so no delimiter trails it. For example, {x, y}
    // gives the opening text, x, the delimiter, y and the closing text.
    int lastElementIndex = data.length - 1;
    for (int i = 0; i < lastElementIndex; i++) {
      result.append(data[i]);
      result.append(TextDecoding.decode(new byte[]{29, 70, -108, -9}, 185));
    }
    result.append(data[lastElementIndex]);
    result.append(StringDecoder.decode(new byte[]{-104}, 197));
    return result.toString();
  }

}
