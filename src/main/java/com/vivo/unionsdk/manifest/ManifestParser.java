/*
 * Reads an XML asset stream into an AssetConfig, turning each recognised start tag into a
 * component, entry, group, intent filter or plain value added to that config. Parsing is a single
 * forward pass: the most recently opened element is remembered in group, and the most recent
 * intent filter in intentFilter, so that filter, action, category and data tags add to what came
 * just before them. Tag and attribute names are compared against decoded constants rather than
 * literals. The caller's stream is always closed, and parsing errors are logged and swallowed.
 */
package com.vivo.unionsdk.manifest;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Xml;

import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class ManifestParser {
    /**
     * Returns null only for a null stream; otherwise it returns the config even when parsing fails
     * part way, holding whatever was added before the failure, so callers cannot tell a partial
     * result from a complete one.
     */
    public static AssetConfig parse(Context context, InputStream stream){
        if (stream == null){
            return null;
        }
        AssetConfig config = new AssetConfig();
        XmlPullParser parser;
        try {
            parser = Xml.newPullParser();

            // The parser's input encoding is passed as a decoded constant instead of being left to
            // the parser to detect.
            parser.setInput(stream, StringDecoder.decode(new byte[]{}, 242));

            int eventType = parser.getEventType();

            // End tags are never handled, so these two references are not reset when an element
            // closes: a later filter tag attaches to whichever element was opened last, even if
            // that element has already ended.
            Component group = null;
            IntentFilter intentFilter = null;

            // Only START_TAG events do anything; text, comments and end tags fall through to
            // default and are just skipped by the next() call at the bottom.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tagName = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (StringDecoder.decode(new byte[]{}, 90).equals(tagName)) {
                            String pkgName = parser.getAttributeValue(null, TextDecoding.decode(new byte[]{}, 250));
                            if (!TextUtils.isEmpty(pkgName)) {
                                // A placeholder inside the attribute is replaced with the host
                                // app's package name, so one asset can describe components of
                                // whichever app embeds it.
                                pkgName = pkgName.replace(StringDecoder.decode(new byte[]{}, 34), context.getPackageName());
                            }
                            ComponentEntry entry = new ComponentEntry(pkgName);
                            // Helpers.stringToBoolean is called with true as its default; when it
                            // returns false the entry is only registered as a group, and when it
                            // returns true it becomes a component and also gets a theme.
                            if (!Helpers.stringToBoolean(parser.getAttributeValue(null, TextDecoding.decode(new byte[]{}, 118)), true)) {
                                config.addGroup(entry);
                            } else {
                                config.addComponent(entry);
                                int theme = 0;
                                String val = parser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 23));
                                if (!TextUtils.isEmpty(val)) {
                                    // resolve the resource by the name after the last separator
                                    String themeName = val.substring(val.lastIndexOf(StringDecoder.decode(new byte[]{}, 136)) + 1, val.length());
                                    if (!TextUtils.isEmpty(themeName)) {
                                        // getIdentifier returns 0 when no matching resource
                                        // exists, so the theme stays 0 both for a missing
                                        // attribute and for a name that cannot be resolved.
                                        theme = context.getResources().getIdentifier(themeName,
                                                StringDecoder.decode(new byte[]{}, 25), TextDecoding.decode(new byte[]{}, 108));
                                    }
                                }
                                entry.setTheme(theme);
                            }
                            // The entry becomes the current element, even when it was only added
                            // as a group, so following filter tags still attach to it.
                            group = entry;
                        } else if (TextDecoding.decode(new byte[]{}, 218).equals(tagName)) {
                            String pkgName = parser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 247));
                            ComponentEntry entry = new ComponentEntry(pkgName);
                            if (!Helpers.stringToBoolean(parser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 166)), true)) {
                                config.addEntry(entry);
                            }
                            group = entry;
                        } else if (StringDecoder.decode(new byte[]{}, 231).equals(tagName)) {
                            String className = parser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 138));
                            Component spec = new Component(className);
                            if (!Helpers.stringToBoolean(parser.getAttributeValue(null, TextDecoding.decode(new byte[]{}, 112)), true)) {
                                config.addComponent(spec);
                            }
                            group = spec;
                        } else if (StringDecoder.decode(new byte[]{}, 245).equals(tagName)) {
                            // Each filter tag starts a fresh IntentFilter that is attached to the
                            // current group; action, category and data tags that follow fill this
                            // same object.
                            intentFilter = new IntentFilter();
                            ((ComponentEntry) group).addIntentFilter(intentFilter);
                        } else if (TextDecoding.decode(new byte[]{}, 107).equals(tagName)) {
                            String name = parser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 77));
                            intentFilter.addAction(name);
                        } else if (TextDecoding.decode(new byte[]{}, 17).equals(tagName)) {
                            String name = parser.getAttributeValue(null, TextDecoding.decode(new byte[]{}, 31));
                            intentFilter.addCategory(name);
                        } else if (StringDecoder.decode(new byte[]{}, 254).equals(tagName)) {
                            // Scheme, host and path are each optional and added independently. The
                            // scheme gets the same package-name substitution used for component
                            // names above.
                            String scheme = parser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 4));
                            if (!TextUtils.isEmpty(scheme)) {
                                scheme = scheme.replace(StringDecoder.decode(new byte[]{}, 113), context.getPackageName());
                                intentFilter.addDataScheme(scheme);
                            }
                            String host = parser.getAttributeValue(null, TextDecoding.decode(new byte[]{}, 238));
                            if (!TextUtils.isEmpty(host)) {
                                // The host is added without a port (null).
                                intentFilter.addDataAuthority(host, null);
                            }
                            String path = parser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 192));
                            if (!TextUtils.isEmpty(path)) {
                                // Pattern type 0 is PatternMatcher.PATTERN_LITERAL, so the path
                                // must match exactly.
                                intentFilter.addDataPath(path, 0);
                            }
                        } else if (StringDecoder.decode(new byte[]{}, 68).equals(tagName)) {
                            String name = parser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 93));
                            // A group element also becomes the current element, so nested filter
                            // tags would attach to it.
                            group = new Component(name);
                            config.addGroup(group);
                        } else if (StringDecoder.decode(new byte[]{}, 66).equals(tagName)) {
                            String tag = parser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 223));
                            String name = parser.getAttributeValue(null, TextDecoding.decode(new byte[]{}, 255));
                            // When the tag attribute equals this constant, the name read from the
                            // attribute is discarded and replaced by a fixed decoded value.
                            if (TextDecoding.decode(new byte[]{}, 50).equals(tag)) {
                                name = TextDecoding.decode(new byte[]{}, 240);
                            }
                            ComponentSpec spec = new ComponentSpec(tag, name);
                            group = spec;
                            config.addComponent(spec);
                        } else if (StringDecoder.decode(new byte[]{}, 171).equals(tagName)) {
                            // Values are collected only when the flag attribute does not read as
                            // true under Helpers.stringToBoolean with a default of true.
                            if (!Helpers.stringToBoolean(parser.getAttributeValue(null, TextDecoding.decode(new byte[]{}, 109)), true)) {
                                String val = parser.getAttributeValue(null, TextDecoding.decode(new byte[]{}, 206));
                                config.addValue(val);
                            }
                        } else if (StringDecoder.decode(new byte[]{}, 44).equals(tagName)) {
                            if (!Helpers.stringToBoolean(parser.getAttributeValue(null, TextDecoding.decode(new byte[]{}, 200)), true)) {
                                String val = parser.getAttributeValue(null, TextDecoding.decode(new byte[]{}, 157));
                                config.addGroup(val);
                            }
                        } else if (TextDecoding.decode(new byte[]{}, 17).equals(tagName)) {
                            if (!Helpers.stringToBoolean(parser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 47)), true)) {
                                String value = parser.getAttributeValue(null, TextDecoding.decode(new byte[]{}, 85));
                                config.addEntry(value);
                            }
                        }
                        break;
                    default:
                        // ignore
                        break;
                }
                // next() throws on malformed XML, which leaves the loop and goes to the catch
                // below.
                eventType = parser.next();
            }
        } catch (Exception e) {
            // Any exception, whether from parsing, an attribute or the config calls, is only
            // logged here; the method still returns the config built so far.
            LOG.d(StringDecoder.decode(new byte[]{}, 8), TextDecoding.decode(new byte[]{}, 244), e);
        } finally {
            if (stream != null){
                try {
                    // The stream is closed here even though the caller opened it, so it must not
                    // be reused after parse returns; a failure to close is ignored.
                    stream.close();
                }catch (IOException ignored){

                }
            }
        }
        return config;
    }
}
