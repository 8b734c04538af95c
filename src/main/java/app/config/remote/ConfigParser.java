package app.config.remote;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ConfigParser {
    public HashMap<String, String> configMap;
    public final ArrayList<String> groups = new ArrayList<>();
    public final ArrayList<String> links = new ArrayList<>();
    public String lastXml;

    public void parseXml(String inputString) {
        if (this.lastXml != null && this.lastXml.equals(inputString)) {
            return;
        }
        this.configMap = null;
        String name = null;
        XmlPullParser parser = Xml.newPullParser();
        ByteArrayInputStream stringReader = new ByteArrayInputStream(inputString.getBytes());
        try {
            boolean isOk = false;
            parser.setInput(stringReader, TextDecoding.decode(new byte[]{}, 77));
            ArrayList<XmlAttributes> list = null;
            XmlAttributes attribs = null;
            for (int parserEvent = parser.getEventType();
                 parserEvent != XmlPullParser.END_DOCUMENT;
                 parserEvent = parser.next()) {
                if (parserEvent == XmlPullParser.START_TAG) {
                    name = parser.getName();
                    if (StringDecoder.decode(new byte[]{}, 152).equals(name)) {
                        list = new ArrayList<>();
                    } else if (TextDecoding.decode(new byte[]{}, 85).equals(name)) {
                        list = new ArrayList<>();
                    } else if (StringDecoder.decode(new byte[]{}, 102).equals(name)) {
                        list = new ArrayList<>();
                    } else if (StringDecoder.decode(new byte[]{}, 21).equals(name)) {
                        list = new ArrayList<>();
                    } else if (StringDecoder.decode(new byte[]{}, 253).equals(name)) {
                        list = new ArrayList<>();
                    } else if (StringDecoder.decode(new byte[]{}, 14).equals(name)) {
                        HashMap<String, String> attributeMap = new HashMap<>();
                        int count = parser.getAttributeCount();
                        for (int i = 0; i < count; i++) {
                            attributeMap.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                        }
                        attribs = new XmlAttributes(attributeMap);
                    } else if (StringDecoder.decode(new byte[]{}, 242).equals(name)) {
                        this.configMap = new HashMap<>();
                        isOk = true;
                    } else if (isOk) {
                        String text = parser.nextText();
                        this.configMap.put(name, text);
                    } else if (TextDecoding.decode(new byte[]{}, 5).equals(name)) {
                        String text = parser.nextText();
                        if (text.length() > 0) {
                            String[] groups = text.split(TextDecoding.decode(new byte[]{}, 104));
                            if (groups.length > 0) {
                                Collections.addAll(this.groups, groups);
                            }
                        }
                    } else if (TextDecoding.decode(new byte[]{}, 224).equals(name)) {
                        String url = parser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 220));
                        if (url != null) {
                            this.links.add(url);
                        }
                    }
                } else if (parserEvent == XmlPullParser.END_TAG) {
                    name = parser.getName();
                    if (StringDecoder.decode(new byte[]{}, 104).equals(name)) {
                        if (list != null) {
                            list.add(attribs);
                        }
                    } else if (StringDecoder.decode(new byte[]{}, 249).equals(name)) {
                        isOk = false;
                    }
                }
            }
        } catch (XmlPullParserException | IOException e2) {
            e2.printStackTrace();
        }
        this.lastXml = inputString;
    }
}
