package com.vivo.unionsdk.manifest;

/** A manifest component (or named entry) by its class name. */
public class Component {
    private final String name;

    public Component(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
