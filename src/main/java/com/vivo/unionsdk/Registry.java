package com.vivo.unionsdk;

import android.os.Bundle;

import com.vivo.unionsdk.manifest.Component;
import com.vivo.unionsdk.manifest.ComponentEntry;

import java.util.HashMap;
import java.util.Map;

/** What the game's installed manifest declares (filled by PackageParserHelper), by class name. */
public class Registry {
    private final Map<String, ComponentEntry> activities = new HashMap<>();
    private final Map<String, ComponentEntry> receivers = new HashMap<>();
    private final Map<String, Component> services = new HashMap<>();
    private final Map<String, Component> entries = new HashMap<>();
    private Bundle metaData;

    public void addActivity(ComponentEntry entry) {
        activities.put(entry.getName(), entry);
    }

    public void addReceiver(ComponentEntry entry) {
        receivers.put(entry.getName(), entry);
    }

    public void addService(Component component) {
        services.put(component.getName(), component);
    }

    public void addNamedComponent(Component component) {
        entries.put(component.getName(), component);
    }

    public void setMetaData(Bundle metaData) {
        this.metaData = metaData;
    }

    public Map<String, ComponentEntry> getComponents() {
        return activities;
    }

    public Map<String, ComponentEntry> getReceivers() {
        return receivers;
    }

    public Map<String, Component> getServices() {
        return services;
    }

    public Map<String, Component> getEntries() {
        return entries;
    }

    public Bundle getMetaData() {
        return metaData;
    }
}
