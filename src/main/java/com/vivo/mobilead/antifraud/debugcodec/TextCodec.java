/*
 * Supplies stateless string helpers: a hex-to-text decoder that inverts every byte, the matching
 * invert-then-hex encoder, plain hex output, random ids and letters, and null-safe emptiness and
 * equality checks. decode runs hexToBytes and then invertBytes, while invertToHex runs invertBytes
 * and then hex formatting. Because bitwise NOT is its own inverse, the same invertBytes step
 * serves both directions.
 */
package com.vivo.mobilead.antifraud.debugcodec;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.text.TextUtils;

import java.util.Locale;
import java.util.Random;

public final class TextCodec {

  // Parses a hex string and inverts every byte.
  public static String decode(String data) {
    // For example, "9e" parses to byte 0x9e (-98), and ~(-98) is 97, which gives "a". The
    // resulting bytes become text in the platform default charset.
    return new String(invertBytes(hexToBytes(data)));
  }

  public static String createUniqueId() {
    // Fills a decoded format pattern with the current epoch milliseconds and a random int from 0
    // to 99999. Two ids can repeat only when both the millisecond and the random part match.
    return String.format(
        Locale.CHINA,
        StringDecoder.decode(new byte[]{45, 104, -91, -51, 39, 7, -120, 58, -53, 97, 85, 59, 35, 62, 116}, 179),
        System.currentTimeMillis(),
        new Random().nextInt(100000));
  }

  // Inverts every byte of the string and writes the result as hex.
  private static String invertToHex(String data) {
    // getBytes uses the platform default charset, so the hex output depends on it for non-ASCII
    // text.
    byte[] bytes = invertBytes(data.getBytes());
    StringBuilder stringBuilder = new StringBuilder(bytes.length << 1);
    for (int raw : bytes) {
      // For a byte, one pass suffices and maps -128..-1 to 128..255. For example, -1 becomes 255
      // and prints as "ff".
      while (raw < 0) {
        raw += 256;
      }
      // Integer.toString yields a single digit below 16, so a padding string is appended first.
      if (raw < 16) {
        stringBuilder.append(TextDecoding.decode(new byte[]{}, 190));
      }
      stringBuilder.append(Integer.toString(raw, 16));
    }
    return stringBuilder.toString();
  }

  private static byte[] invertBytes(byte[] data) {
    byte[] bytes = new byte[data.length];
    for (int i = 0; i < data.length; i++) {
      bytes[i] = (byte) ~data[i];
    }
    return bytes;
  }

  private static String randomLetters(int length) {
    char[] chars = new char[length];
    Random rand = new Random();
    for (int i = 0; i < length; i++) {
      // Each char is 'a' plus 0–25, so only lowercase ASCII letters appear; a fresh Random is
      // created on every call.
      chars[i] = (char) ('a' + rand.nextInt(26));
    }
    return new String(chars);
  }

  public static boolean isEqual(String value1, String value2) {
    // True when both are null and false when exactly one is.
    return TextUtils.equals(value1, value2);
  }

  private static boolean isBlank(String input) {
    // Trimming first makes input of only whitespace or control characters count as blank.
    return isNullOrEmpty(input == null ? null : input.trim());
  }

  private static boolean isNotBlank(String input) {
    return !isNullOrEmpty(input == null ? null : input.trim());
  }

  public static boolean isNullOrEmpty(String text) {
    return (text == null) || text.isEmpty();
  }

  public static boolean isNotEmpty(String text) {
    return !isNullOrEmpty(text);
  }

  private static String nullToEmpty(String text) {
    return (text == null) ? "" : text;
  }

  private static String trimOrNull(String input) {
    return (input == null) ? null : input.trim();
  }

  private static String toHex(byte[] bytes) {
    StringBuilder stringBuilder = new StringBuilder(bytes.length << 1);
    for (int raw : bytes) {
      // Same unsigned mapping as in invertToHex, but the bytes are not inverted first.
      while (raw < 0) {
        raw += 256;
      }
      if (raw < 16) {
        stringBuilder.append(TextDecoding.decode(new byte[]{}, 237));
      }
      stringBuilder.append(Integer.toString(raw, 16));
    }
    return stringBuilder.toString();
  }

  private static byte[] hexToBytes(String text) {
    byte[] inputBytes = text.getBytes();
    // Input must be even-length hex, with each pair filling one byte. An odd length makes the
    // final two-char slice run past the end and throw, and a non-hex pair throws
    // NumberFormatException.
    byte[] encodedBytes = new byte[inputBytes.length / 2];
    for (int i = 0; i < inputBytes.length; i += 2) {
      String hexPair = new String(inputBytes, i, 2);
      int intValue = Integer.parseInt(hexPair, 16);
      encodedBytes[i / 2] = (byte) intValue;
    }
    return encodedBytes;
  }
}
