// Stand-in for the channel VirtualView fork (com.vivo.advv), not on Maven Central: the members the ad views use,
// handing on to android-all; no template engine (templates are named by hidden strings and are not loaded).
package com.vivo.advv.vaf.virtualview.loader;

public class StringLoader {

    /** The id of an attribute or view name: its hash, as the built-in attribute keys are. */
    public int getStringId(String name) {
        return name == null ? 0 : name.hashCode();
    }

    /** The same id; create has nothing to add, the id is the name's hash either way. */
    public int getStringId(String name, boolean create) {
        return getStringId(name);
    }
}
