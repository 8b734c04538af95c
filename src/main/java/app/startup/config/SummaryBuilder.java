/*
 * Assembles one line of text from fixed pieces given by TextDecoding and StringDecoder, six values
 * looked up in a caller's map, and the current time.
 */
package app.startup.config;

import com.sztz.agh.xxy.wqe.xxx.Utils;

import java.util.HashMap;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

public class SummaryBuilder {

    public static void init() {
    }

    public static void buildSummary(HashMap hashMap) {
        // Fixed pieces alternate with Utils.getMapValue lookups on the raw map, each lookup keyed
        // by another decoded string. The final piece is System.currentTimeMillis() formatted by
        // Utils.formatTime with a decoded pattern.
        String meterNo = TextDecoding.decode(new byte[]{},49) + Utils.getMapValue(hashMap, StringDecoder.decode(new byte[]{},20)) + StringDecoder.decode(new byte[]{},39) + Utils.getMapValue(hashMap, TextDecoding.decode(new byte[]{},151)) + TextDecoding.decode(new byte[]{},213) + Utils.getMapValue(hashMap, TextDecoding.decode(new byte[]{},24)) + StringDecoder.decode(new byte[]{},45) + Utils.getMapValue(hashMap, TextDecoding.decode(new byte[]{},148)) + StringDecoder.decode(new byte[]{},25) + Utils.getMapValue(hashMap, StringDecoder.decode(new byte[]{},189)) + TextDecoding.decode(new byte[]{},246) + Utils.getMapValue(hashMap, StringDecoder.decode(new byte[]{},32)) + StringDecoder.decode(new byte[]{},64) + Utils.formatTime(System.currentTimeMillis(), TextDecoding.decode(new byte[]{},23));
    }
}
