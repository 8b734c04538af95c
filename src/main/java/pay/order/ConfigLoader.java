/*
 * Loads an XML configuration text, first from the app's private files and otherwise from the
 * packaged assets, and parses it into two stores. Top-level tags that carry text go into the
 * properties map, keyed by tag name. Tags matching one decoded name open an item block, and that
 * block's child tags fill one ConfigItem. The lookup methods do a linear scan of items, so parse
 * must run first. Each parse call appends to both stores without clearing them.
 */
package pay.order;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

public class ConfigLoader {

    /**
     * Filled by parse with the trimmed text of each plain tag; a repeated tag name keeps the last
     * text seen.
     */
    public HashMap<String, String> properties = new HashMap<String, String>();
    /**
     * Filled by parse in document order with one entry per item block that had at least one child
     * with text.
     */
    public List<ConfigItem> items = new ArrayList<ConfigItem>();

    /**
     * Holds the raw text of the last file that was read successfully, or null if none has been
     * read.
     */
    public String xmlText = null;

    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the first item whose name and id both match; name must be non-null, and items with a
     * null name never match.
     */
    public ConfigItem findItem(String name, int id) {
        for (ConfigItem item : items) {
            if (item != null && name.equals(item.getName())
                    && item.getId() == id) {
                return item;
            }
        }

        return null;
    }

    /**
     * Returns null only when neither source can be opened or read.
     */
    public final String readTextFile(Context context, String name) {
        try {
            //从应用私有文件读取
            FileInputStream stream = context.openFileInput(name);
            // available() serves as the file size and a single read() fills the array; the bytes
            // become a String in the platform default charset.
            byte[] arr = new byte[stream.available()];
            stream.read(arr);
            stream.close();
            return new String(arr);
        } catch (IOException e) {
            // A missing private file makes openFileInput throw, so control reaches this asset
            // fallback.
            try {
                //从打包文件读取
                InputStream stream = context.getAssets().open(name);
                byte[] arr = new byte[stream.available()];
                stream.read(arr);
                stream.close();
                return new String(arr);
            } catch (IOException e1) {
                e1.printStackTrace();
                return null;
            }
        }
    }

    public String getXmlText() {
        return xmlText;
    }

    /**
     * Same scan as findItem but ignores the id, so the first item with that name wins.
     */
    public ConfigItem findItemByName(String name) {
        for (ConfigItem item : items) {
            if (item != null && name.equals(item.getName())) {
                return item;
            }
        }

        return null;
    }

    public void parse(Context context, String name) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            String fileText = readTextFile(context, name);
            // If the file is unreadable, parse leaves every field unchanged.
            if (fileText == null)
                return;
            xmlText = fileText;

            parser.setInput(new StringReader(fileText));

            int nEventType = parser.getEventType();
            while (nEventType != XmlPullParser.END_DOCUMENT) {
                if (nEventType == XmlPullParser.START_TAG) {
                    String tagName = parser.getName();

                    // The parser advances here, so nEventType already holds the event after the
                    // start tag when the checks below run.
                    nEventType = parser.next();
                    // A tag with this decoded name is skipped, so its text never reaches
                    // properties.
                    if (StringDecoder.decode(new byte[]{}, 0).equals(tagName)) {
                        continue;
                    }
                    if (TextDecoding.decode(new byte[]{}, 110).equals(tagName)) {
                        ConfigItem item = null;
                        // 遍历子标签，直到遇到结束标签
                        while (nEventType != XmlPullParser.END_DOCUMENT) {
                            if (nEventType == XmlPullParser.START_TAG) {
                                tagName = parser.getName();

                                if (parser.next() == XmlPullParser.TEXT) {
                                    String text = parser.getText();
                                    if (text != null) {
                                        text = text.trim();
                                        // The item is created only once a child has text, so a
                                        // block with no text children adds nothing.
                                        if (item == null)
                                            item = new ConfigItem();

                                        // A child whose text fails Integer.parseInt or
                                        // Float.parseFloat throws, which ends the whole parse in
                                        // the catch below; items added before that stay in the
                                        // list.
                                        if (TextDecoding.decode(new byte[]{}, 182).equals(tagName))
                                            item.setName(text);
                                        else if (TextDecoding.decode(new byte[]{}, 47).equals(tagName))
                                            item.setId(Integer.parseInt(text));
                                        else if (TextDecoding.decode(new byte[]{}, 178).equals(tagName))
                                            item.setValue(text);
                                        else if (StringDecoder.decode(new byte[]{}, 120).equals(tagName))
                                            item.setText(text);
                                        else if (TextDecoding.decode(new byte[]{}, 35).equals(tagName))
                                            item.setScale(Float.parseFloat(text));
                                    }
                                }
                            }
                            else if (nEventType == XmlPullParser.END_TAG) {
                                String name2 = TextDecoding.decode(new byte[]{}, 183);
                                if (name2.equals(parser.getName())) {
                                    if (item != null)
                                        items.add(item);
                                    break;
                                }
                            }
                            nEventType = parser.next();
                        }
                        continue;
                    }

                    // This stores whitespace text too: it is trimmed, so a container tag followed
                    // by a line break gets an empty string.
                    if (nEventType == XmlPullParser.TEXT) {
                        String text = parser.getText();
                        if (text != null) {
                            text = text.trim();
                            properties.put(tagName, text);
                        }
                    }
                    continue;
                }

                nEventType = parser.next();
            }
        } catch (Exception e) {
            String msg = e.toString();
            Log.e(StringDecoder.decode(new byte[]{}, 12), msg);
        }
    }

    /**
     * Unlike findItem, this returns null rather than an empty list when nothing matches.
     */
    public List<ConfigItem> findItemsByName(String name) {
        List<ConfigItem> ret = null;
        for (ConfigItem item : items) {
            if (item != null && name.equals(item.getName())) {
                if (ret == null)
                    ret = new ArrayList<ConfigItem>();
                ret.add(item);
            }
        }

        return ret;
    }

    /**
     * Starts with a null name, id 0, empty value and text, and scale 0 until parse calls the
     * setters.
     */
    public static class ConfigItem {
        public String name;
        public int id;
        public String value = "";
        public String text = "";
        public float scale = 0F;

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * Joins every field between decoded separator strings for a log-style text.
         */
        public String describe() {
            String msg = TextDecoding.decode(new byte[]{},
                    203)
                    + name
                    + TextDecoding.decode(new byte[]{},
                    62)
                    + id
                    + TextDecoding.decode(new byte[]{},
                    214)
                    + value
                    + StringDecoder.decode(new byte[]{},
                    200)
                    + text
                    + StringDecoder.decode(new byte[]{},
                    248)
                    + scale
                    + TextDecoding.decode(new byte[]{},
                    55);
            return msg;
        }

        public String getValue() {
            return value;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getText() {
            return text;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setScale(float scale) {
            this.scale = scale;
        }

        public String getName() {
            return name;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getId() {
            return id;
        }

    }
}
