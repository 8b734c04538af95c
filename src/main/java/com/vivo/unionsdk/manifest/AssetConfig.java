package com.vivo.unionsdk.manifest;

import java.util.ArrayList;

/** What the SDK's bundled manifest rules require and forbid (read by ManifestParser). */
public class AssetConfig {
    private final ArrayList<ComponentEntry> requiredComponents = new ArrayList<>();
    private final ArrayList<ComponentEntry> forbiddenComponents = new ArrayList<>();
    private final ArrayList<ComponentEntry> forbiddenReceivers = new ArrayList<>();
    private final ArrayList<Component> forbiddenServices = new ArrayList<>();
    private final ArrayList<Component> requiredEntries = new ArrayList<>();
    private final ArrayList<ComponentSpec> metaData = new ArrayList<>();
    private final ArrayList<String> forbiddenPrimaryResources = new ArrayList<>();
    private final ArrayList<String> forbiddenSecondaryResources = new ArrayList<>();
    private final ArrayList<String> forbiddenTertiaryResources = new ArrayList<>();

    public void addComponent(ComponentEntry entry) {
        requiredComponents.add(entry);
    }

    public void addGroup(ComponentEntry entry) {
        forbiddenComponents.add(entry);
    }

    public void addEntry(ComponentEntry entry) {
        forbiddenReceivers.add(entry);
    }

    public void addComponent(ComponentSpec spec) {
        metaData.add(spec);
    }

    public void addComponent(Component service) {
        forbiddenServices.add(service);
    }

    public void addGroup(Component entry) {
        requiredEntries.add(entry);
    }

    public void addValue(String resource) {
        forbiddenPrimaryResources.add(resource);
    }

    public void addGroup(String resource) {
        forbiddenSecondaryResources.add(resource);
    }

    public void addEntry(String resource) {
        forbiddenTertiaryResources.add(resource);
    }

    public ArrayList<ComponentEntry> getRequiredComponents() {
        return requiredComponents;
    }

    public ArrayList<ComponentEntry> getForbiddenComponents() {
        return forbiddenComponents;
    }

    public ArrayList<ComponentEntry> getForbiddenReceivers() {
        return forbiddenReceivers;
    }

    public ArrayList<Component> getForbiddenServices() {
        return forbiddenServices;
    }

    public ArrayList<Component> getRequiredEntries() {
        return requiredEntries;
    }

    public ArrayList<ComponentSpec> getMetaData() {
        return metaData;
    }

    public ArrayList<String> getForbiddenPrimaryResources() {
        return forbiddenPrimaryResources;
    }

    public ArrayList<String> getForbiddenSecondaryResources() {
        return forbiddenSecondaryResources;
    }

    public ArrayList<String> getForbiddenTertiaryResources() {
        return forbiddenTertiaryResources;
    }
}
