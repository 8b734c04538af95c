package app.config.remote;

import java.util.HashMap;

public class XmlAttributes {

    public XmlAttributes(HashMap<String, String> attributes) {
    }
}
