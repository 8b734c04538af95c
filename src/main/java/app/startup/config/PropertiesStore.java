/*
 * Reads a text file line by line into named sections of key/value Properties held in static state.
 * load resets the section map and passes each line to parseLine. parseLine either opens a new
 * section or adds a key to the section opened most recently. getValue then looks keys up by
 * section name. Call load before parseLine or getValue, because sections stays null until then.
 */
package app.startup.config;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Objects;
import java.util.Properties;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

public class PropertiesStore {
    /**
     * Target of key lines; load does not reset it, so a key line in a new file before any header
     * goes into the last section of the previous load.
     */
    public static Properties currentSection;
    public static HashMap<String, Properties> sections;

    public static void parseLine(String line) {
        String trimmed = line.trim();
        // On a header line, the section name is the trimmed line with its first pattern match
        // replaced; a repeated name replaces the earlier section in the map.
        if (trimmed.matches(TextDecoding.decode(new byte[]{}, 211))) {
            String replaceFirst = trimmed.replaceFirst(TextDecoding.decode(new byte[]{}, 211), TextDecoding.decode(new byte[]{}, 102));
            currentSection = new Properties();
            sections.put(replaceFirst, currentSection);
        } else if (trimmed.matches(StringDecoder.decode(new byte[]{}, 88)) && currentSection != null) {
            // Splits at the first '=', so any later '=' stays in the value; a repeated key
            // overwrites its earlier value.
            int indexOf = trimmed.indexOf('=');
            currentSection.put(trimmed.substring(0, indexOf).trim(), trimmed.substring(indexOf + 1).trim());
        }
    }

    public static String getValue(String key, String sectionName) {
        if (!sections.containsKey(sectionName)) {
            return null;
        }

        if (!sections.get(sectionName).containsKey(key)) {
            return null;
        }

        return String.valueOf(Objects.requireNonNull(sections.get(sectionName)).get(key));
    }

    public static void load(File file) throws IOException {
        sections = new HashMap<>();
        FileInputStream fileInputStream = new FileInputStream(file);
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
        while (true) {
            String readLine = bufferedReader.readLine();
            if (readLine == null) {
                fileInputStream.close();
                return;
            }
            parseLine(readLine);
        }
    }
}
