/*
 * Turns a JSON configuration into three lists (groups of items, providers and rules), plus an
 * enabled flag and a message string shared by all instances. The JSON text comes from a bundled
 * asset or from an element inside an XML file in the app's files directory. load hands each source
 * to parse2, which builds a fresh instance, runs parseJson and keeps the raw text only when all
 * three top-level arrays were present and non-empty. Each nested class fills its own fields from
 * one JSONObject. The two findItem methods look up an item by group name and then by url.
 */
package app.config.remote;

import app.util.JsonUtils;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The list fields are final and the parse methods clear and refill them in place, so outside
 * references to them stay valid across a reparse.
 */
public class RemoteConfig {
    public final GroupList groups = new GroupList();
    public final ProviderList providers = new ProviderList();
    public final RuleList rules = new RuleList();
    public String rawJson;
    public boolean enabled = false;
    /**
     * Static, so every instance sees the message from the most recent parseJson that found one;
     * input without message data leaves the previous value in place.
     */
    public static String message = "";

    public RemoteConfig() {
        // The decoded value is not used.
        StringDecoder.decode(new byte[]{}, 111);
    }

    public class ProviderList extends ArrayList<Provider> {
    }

    public static class Provider {
        public String name;

        public String host;
        public String type;
        public int priority;
        /**
         * Stays null when the tags string is absent or empty, which is what the join below checks
         * for.
         */
        public String[] tags = null;
        /**
         * A flat string view of the provider: the four fixed fields, then the joined tags, then
         * every extras entry, so an extras key equal to an earlier key overwrites that entry.
         */
        public final HashMap<String,String> params = new HashMap<>();
        public HashMap<String,String> extras = null;

        public boolean parseJson(JSONObject obj) {
            name = JsonUtils.optString(obj, TextDecoding.decode(new byte[]{}, 52), "");
            host = JsonUtils.optString(obj, TextDecoding.decode(new byte[]{}, 158), "");

            type = JsonUtils.optString(obj, TextDecoding.decode(new byte[]{}, 64), "");
            // 100 is passed as the fallback priority when the object gives none.
            priority = JsonUtils.optInt(obj, TextDecoding.decode(new byte[]{}, 178), 100);
            String _tags = JsonUtils.optString(obj, TextDecoding.decode(new byte[]{}, 206), "");
            if (!TextUtils.isEmpty(_tags)) {
                tags = _tags.split(TextDecoding.decode(new byte[]{}, 154));
            }

            params.put(TextDecoding.decode(new byte[]{}, 122), name);
            params.put(StringDecoder.decode(new byte[]{}, 64), host);
            params.put(TextDecoding.decode(new byte[]{}, 144), type);
            params.put(TextDecoding.decode(new byte[]{}, 59), priority + "");

            if (tags != null) {
                // Each tag is followed by a separator, and the substring below removes the final
                // character; tags a and b give a, separator, b, separator, and then a, separator,
                // b.
                String tmp = "";
                for (String one : tags) {
                    tmp += one;
                    tmp += StringDecoder.decode(new byte[]{}, 167);
                }
                tmp = tmp.substring(0, tmp.length() - 1);
                params.put(StringDecoder.decode(new byte[]{}, 58), tmp);
            }

            if (obj.has(StringDecoder.decode(new byte[]{}, 17))) {
                try {
                    // The map is created before the nested object is read, so on a JSONException
                    // extras is non-null but may hold only the entries copied before the failure,
                    // and params keeps those same entries.
                    extras = new HashMap<>();
                    JSONObject _extras = obj.getJSONObject(TextDecoding.decode(new byte[]{}, 187));
                    JSONArray array = _extras.names();
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            extras.put(array.getString(i), _extras.getString(array.getString(i)));
                            params.put(array.getString(i), _extras.getString(array.getString(i)));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Returns true in every case, so parseProviders keeps each element that is a
            // JSONObject.
            return true;
        }
    }

    public String getRawJson() {
        return rawJson;
    }

    public static class RuleList extends ArrayList<Rule> {
    }

    public static class Rule {
        public final ArrayList<Integer> ids = new ArrayList<>();
        public final ArrayList<String> values = new ArrayList<>();

        public boolean parseJson(JSONObject obj) {
            JsonUtils.optString(obj, TextDecoding.decode(new byte[]{}, 116), "");
            try {
                // This array is required: if it is missing the exception is caught, both lists
                // stay empty and the rule is still reported as parsed.
                JSONArray rule_types = obj.getJSONArray(TextDecoding.decode(new byte[]{-100,-11,-111,-30}, 239));
                for (int i = 0; i < rule_types.length(); i++) {
                    values.add(rule_types.getString(i));
                }
                // ids are read only when their key exists; a non-integer element throws, which
                // leaves ids holding only the elements before it.
                if (obj.has(StringDecoder.decode(new byte[]{}, 40))) {
                    JSONArray ruleips = obj.getJSONArray(TextDecoding.decode(new byte[]{}, 39));
                    for (int i = 0; i < ruleips.length(); i++) {
                        ids.add(ruleips.getInt(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return true;
        }
    }

    public static class GroupList extends ArrayList<Group> {
    }

    public static class Group {
        public String name;
        public final ArrayList<GroupItem> items = new ArrayList<>();

        public ArrayList<GroupItem> getItems() {
            return items;
        }

        /**
         * groupName is set before parsing so each item knows its owner; elements that are not
         * JSONObjects are skipped and the loop continues.
         */
        public void parseItems(JSONArray array) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    GroupItem item = new GroupItem();
                    item.groupName = this.name;
                    if (item.parseJson(array.getJSONObject(i))) {
                        items.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Compares urls ignoring case and returns the first match, or null when the list is empty
         * or nothing matches.
         */
        public GroupItem findItem(String url) {
            if (items.size() > 0) {
                for (int i=0; i < items.size(); i++) {
                    GroupItem item = items.get(i);
                    String itemUrl = item.url;
                    if (itemUrl.equalsIgnoreCase(url)) {
                        return item;
                    }
                }
            }
            return null;
        }

        /**
         * Returns true whenever the items key exists, even if that array turns out empty or fails
         * to parse; parseGroups uses this to drop groups without it.
         */
        public boolean parseJson(JSONObject obj) {
            name = JsonUtils.optString(obj, TextDecoding.decode(new byte[]{}, 108), "");
            JsonUtils.optString(obj, StringDecoder.decode(new byte[]{}, 210), "");
            JsonUtils.optString(obj, TextDecoding.decode(new byte[]{}, 202), "");

            if (obj.has(StringDecoder.decode(new byte[]{}, 113))) {
                try {
                    parseItems(obj.getJSONArray(TextDecoding.decode(new byte[]{}, 90)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            }
            return false;
        }
    }

    static public class GroupItem {
        public String url;
        public String groupName;
        public String title;
        public String id;
        public String description;
        public int rank;

        public String getTitle() {
            return this.title;
        }

        public int getRank() {
            return this.rank;
        }

        public boolean parseJson(JSONObject obj) {
            url = JsonUtils.optString(obj, StringDecoder.decode(new byte[]{}, 222), "");
            description = JsonUtils.optString(obj, StringDecoder.decode(new byte[]{}, 38), "");
            JsonUtils.optString(obj, TextDecoding.decode(new byte[]{}, 41), "");
            id = JsonUtils.optString(obj, StringDecoder.decode(new byte[]{}, 49), "");
            JsonUtils.optInt(obj, StringDecoder.decode(new byte[]{}, 13), -1);
            // -1 is the fallback rank when the object gives none.
            rank = JsonUtils.optInt(obj, StringDecoder.decode(new byte[]{}, 166), -1);

            title = JsonUtils.optString(obj, TextDecoding.decode(new byte[]{}, 163), "");
            return true;
        }

        public String getDescription() {
            return this.description;
        }

        public String getUrl() {
            return this.url;
        }

        public String getId() {
            return this.id;
        }

        public String getGroupName() {
            return this.groupName;
        }
    }

    public GroupList getGroups() {
        return groups;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns null unless both arguments are non-empty. Group names are compared
     * case-insensitively, and the search stops at the first group with a matching name, so a later
     * group with the same name is never searched even when the first lacks the url.
     */
    public GroupItem findItem(String grpName, String url) {
        if (groups.size() > 0 && !TextUtils.isEmpty(grpName) && !TextUtils.isEmpty(url)) {
            for (int i=0; i < groups.size(); i++) {

                if (groups.get(i) != null && groups.get(i).name.toLowerCase().equals(grpName.toLowerCase())) {
                    return groups.get(i).findItem(url);
                }
            }
        }
        return null;
    }

    /**
     * The three sections are parsed first, and each has check short-circuits, so a missing key
     * gives false without calling the parse method. A JSONException in the later steps is caught
     * and the flags already set are returned, so the result can be true even when the message
     * could not be read.
     */
    public final boolean parseJson(String json) {
        boolean groupsParsed = false;
        boolean providersParsed = false;
        boolean rulesParsed = false;
        try {
            JSONObject obj = new JSONObject(json);
            groupsParsed = obj.has(StringDecoder.decode(new byte[]{}, 138)) && parseGroups(obj.getJSONArray(TextDecoding.decode(new byte[]{}, 170)));
            providersParsed = obj.has(TextDecoding.decode(new byte[]{}, 151)) && parseProviders(obj.getJSONArray(StringDecoder.decode(new byte[]{}, 105)));
            rulesParsed = obj.has(StringDecoder.decode(new byte[]{}, 147)) && parseRules(obj.getJSONArray(StringDecoder.decode(new byte[]{}, 36)));

            if (obj.has(TextDecoding.decode(new byte[]{}, 117))) {
                // enabled changes only when its key exists, and it becomes true only for the
                // integer 1.
                enabled = obj.getInt(TextDecoding.decode(new byte[]{}, 88)) == 1;
            }

            if (obj.has(TextDecoding.decode(new byte[]{}, 107))) {
                obj.getString(TextDecoding.decode(new byte[]{}, 46));
            }
            if (obj.has(StringDecoder.decode(new byte[]{}, 221))) {
                obj.getString(StringDecoder.decode(new byte[]{}, 135));
            }
            if (obj.has(StringDecoder.decode(new byte[]{}, 198))) {
                obj.getString(TextDecoding.decode(new byte[]{}, 240));
            }
            if (obj.has(TextDecoding.decode(new byte[]{}, 37))) {
                // The message value is itself a JSON string and is parsed a second time here; an
                // empty string leaves message unchanged.
                String data = obj.getString(StringDecoder.decode(new byte[]{}, 244));
                if (!TextUtils.isEmpty(data)) {
                    JSONObject msgdata = new JSONObject(data);
                    message = msgdata.optString(StringDecoder.decode(new byte[]{}, 19));
                }
            }

            return groupsParsed && providersParsed && rulesParsed;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return groupsParsed && providersParsed && rulesParsed;
    }

    /**
     * Clearing first makes a reparse replace the old groups. The result depends on the array
     * length, not on how many groups were kept: three elements without items keys give true and an
     * empty list.
     */
    public final boolean parseGroups(JSONArray array) {
        groups.clear();
        for (int i = 0; i < array.length(); i++) {
            try {
                Group group = new Group();
                if (group.parseJson(array.getJSONObject(i))) {
                    groups.add(group);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array.length() > 0;
    }

    public final boolean parseProviders(JSONArray array) {
        providers.clear();
        for (int i = 0; i < array.length(); i++) {
            try {

                Provider provider = new Provider();
                if (provider.parseJson(array.getJSONObject(i))) {
                    providers.add(provider);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array.length() > 0;
    }

    public final boolean parseRules(JSONArray array) {
        rules.clear();
        for (int i = 0; i < array.length(); i++) {
            try {
                Rule rule = new Rule();
                if (rule.parseJson(array.getJSONObject(i))) {
                    rules.add(rule);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array.length() > 0;
    }

    /**
     * Returns the named asset decoded as UTF-8, or null when the asset root does not list it or
     * reading throws.
     */
    public static String readAssetJson(@NonNull Context context) {
        boolean hasFile = false;
        String fileName = StringDecoder.decode(new byte[]{}, 171);
        try {

            // Listing the asset root first means a missing file gives null here instead of an
            // exception from open.
            String[] files = context.getAssets().list("");
            if (files != null) {
                for (String file : files)
                    if (file.equals(fileName))
                        hasFile = true;
            }

            if (hasFile) {
                InputStream is = context.getAssets().open(fileName);

                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                return new String(buffer, StandardCharsets.UTF_8);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the text of the first element with the given tag at any depth under the root of the
     * XML file, or null on any failure, including a missing file.
     */
    public static String readXmlValue(@NonNull Context context) {
        String filePath = context.getFilesDir().getAbsolutePath() + File.separator + StringDecoder.decode(new byte[]{}, 226);
        File file = new File(filePath);
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        try {
            InputStream inputStream = new FileInputStream(file);
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(inputStream);
            Element element = doc.getDocumentElement();

            NodeList nList = element.getElementsByTagName(TextDecoding.decode(new byte[]{}, 228));
            Element childNode = (Element) nList.item(0);
            if (childNode != null) {
                return childNode.getTextContent();
            }

        } catch (Exception e) {
        }

        return null;
    }

    /**
     * The asset config wins only when it parses and is enabled. Otherwise a parsed XML config is
     * returned whether or not it is enabled, and when that also fails the asset result comes back,
     * which may be a disabled config or null. For example, an asset that parses with enabled false
     * and an absent XML file give the disabled asset config.
     */
    public static RemoteConfig load(@NonNull Context context) {
        RemoteConfig val = parse2(readAssetJson(context));
        if (val != null && val.enabled) {
            return val;
        }

        RemoteConfig xmlVal = parse2(readXmlValue(context));
        if (xmlVal != null) {
            return xmlVal;
        }
        return val;
    }

    /**
     * Returns null for null or empty text and whenever parseJson reports that any section is
     * missing or empty; rawJson is set only on success.
     */
    public static RemoteConfig parse2(String value) {
        if (TextUtils.isEmpty(value))
            return null;

        RemoteConfig config = new RemoteConfig();
        if (config.parseJson(value)) {
            config.rawJson = value;
            return config;
        }

        return null;
    }
}
