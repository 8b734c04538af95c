/*
 * Parses a JSON configuration object into public fields: two integer settings, optional primary
 * and secondary Limits, an optional ItemList, and a list of RecordData with a by-name map. Missing
 * integer keys fall back to optInt's default of 0, or to -1 where one is given, and absent
 * sections leave their fields null. An exception while parsing is printed and ends parsing, so
 * fields already set keep their values and later ones stay at their defaults. A null object leaves
 * every field except simpleName unset.
 */
package app.service.config;

import app.util.Logger;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConfigData {
    public String simpleName;
    public Limits primaryLimits;
    public Limits secondaryLimits;
    /**
     * Filled together with records and keyed by record name, so a later record with the same name
     * replaces the earlier map entry while the list keeps both.
     */
    public HashMap<String, RecordData> recordsByName;
    public List<RecordData> records;
    public ItemList items;
    public int code;
    public int interval;

    public Limits getPrimaryLimits() {
        return primaryLimits;
    }

    public int getInterval() {
        return interval;
    }

    public ItemList getItems() {
        return items;
    }

    public Limits getSecondaryLimits() {
        return secondaryLimits;
    }

    public int getCode() {
        return code;
    }

    public ConfigData(JSONObject obj) {
        this.simpleName = ConfigData.class.getSimpleName();
        if (obj == null) {
            // Returns early, so records and recordsByName stay null as well.
            Logger.debugWithStack(simpleName, TextDecoding.decode(new byte[]{}, 229));
            return;
        }

        try {
            byte[] codeIndex = new byte[]{-67, -43, -70, -51, -110, -1, -98, -26};
            this.code = obj.optInt(StringDecoder.decode(codeIndex, 206));
            this.interval = obj.optInt(TextDecoding.decode(new byte[]{}, 93));

            // secondaryLimits stays null when this section is absent, and unlike primaryLimits no
            // log is written for it.
            if (obj.optJSONObject(TextDecoding.decode(new byte[]{}, 62)) != null) {
                this.secondaryLimits = new Limits(obj.optJSONObject(StringDecoder.decode(new byte[]{}, 252)));
            }

            if (obj.optJSONObject(StringDecoder.decode(new byte[]{}, 137)) != null) {
                this.primaryLimits = new Limits(obj.optJSONObject(TextDecoding.decode(new byte[]{}, 130)));
            } else {
                Logger.debugWithStack(simpleName, TextDecoding.decode(new byte[]{}, 220));
            }

            if (obj.optJSONArray(TextDecoding.decode(new byte[]{}, 156)) != null) {
                this.items = new ItemList(obj.optJSONArray(TextDecoding.decode(new byte[]{}, 85)));
            }

            // Once this point is reached, records and recordsByName are non-null even when the
            // array is absent or empty.
            JSONArray nameJson = obj.optJSONArray(TextDecoding.decode(new byte[]{}, 121));
            this.records = new ArrayList<>();
            this.recordsByName = new HashMap<>();

            if (nameJson != null && nameJson.length() > 0) {
                for (int i = 0; i < nameJson.length(); i++) {
                    // getJSONObject throws on a non-object element; the catch below then leaves
                    // records with only the entries before it.
                    RecordData data = new RecordData(nameJson.getJSONObject(i));
                    this.recordsByName.put(RecordData.getName(data), data);
                    this.records.add(data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-static inner class, so each Limits needs an enclosing ConfigData; any missing key
     * leaves its field at 0.
     */
    public class Limits {

        public int max;
        public int step;
        public int count;
        public int min;
        public Limits(JSONObject feature) {
            min = feature.optInt(TextDecoding.decode(new byte[]{}, 142));
            max = feature.optInt(StringDecoder.decode(new byte[]{}, 99));
            feature.optInt(StringDecoder.decode(new byte[]{}, 14));
            step = feature.optInt(TextDecoding.decode(new byte[]{}, 82));
            count = feature.optInt(TextDecoding.decode(new byte[]{}, 211));
            feature.optInt(StringDecoder.decode(new byte[]{}, 38));
        }
    }
    /**
     * Keeps every item in the list but only the last item per title in the map; an exception stops
     * the loop and keeps the items read before it.
     */
    public class ItemList {

        public HashMap<String, ItemData> itemsByTitle = new HashMap<>();

        public List<ItemData> items = new ArrayList<>();


        public ItemList(JSONArray array) {
            try {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    ItemData data = new ItemData(obj);
                    this.items.add(data);
                    this.itemsByTitle.put(data.title, data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * minValue and limit default to -1 when absent, the other ints to 0, and name to the empty
     * string from optString.
     */
    public class RecordData {
        public String name;
        public int minValue;
        public int maxValue;
        public int weight;
        public int limit;

        public RecordData(JSONObject intExtra) {
            this.name = intExtra.optString(StringDecoder.decode(new byte[]{}, 36));
            this.minValue = intExtra.optInt(StringDecoder.decode(new byte[]{}, 20), -1);
            this.maxValue = intExtra.optInt(TextDecoding.decode(new byte[]{}, 32));
            this.weight = intExtra.optInt(StringDecoder.decode(new byte[]{}, 197));
            this.limit = intExtra.optInt(StringDecoder.decode(new byte[]{}, 146), -1);
        }

        public static String getName(RecordData info) {
            // Throws NullPointerException when info is null.
            return info.name;
        }
    }

    public class ItemData {


        public String title;

        public int width;
        public int height;
        public int offsetX;
        public int offsetY;
        public int rotation;
        public int delay;
        public int duration;
        public int priority;

        public ItemData(JSONObject dataObj) {

            this.title = dataObj.optString(StringDecoder.decode(new byte[]{}, 55));
            this.width = dataObj.optInt(StringDecoder.decode(new byte[]{}, 95));
            this.height = dataObj.optInt(StringDecoder.decode(new byte[]{}, 28));
            this.offsetX = dataObj.optInt(TextDecoding.decode(new byte[]{}, 136));
            this.offsetY = dataObj.optInt(TextDecoding.decode(new byte[]{}, 185));
            this.rotation = dataObj.optInt(TextDecoding.decode(new byte[]{}, 193));
            this.delay = dataObj.optInt(TextDecoding.decode(new byte[]{}, 183));
            this.duration = dataObj.optInt(TextDecoding.decode(new byte[]{}, 159));
            // priority defaults to -1 when absent, while the other ints default to 0 and title to
            // the empty string.
            this.priority = dataObj.optInt(TextDecoding.decode(new byte[]{}, 235), -1);
        }
    }
}
