package com.vivo.unionsdk.manifest;

/** A meta-data item the SDK expects: its name and value. */
public class ComponentSpec extends Component {
    private final String value;

    public ComponentSpec(String name, String value) {
        super(name);
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
