/*
 * Holds one parsed component's name through Component, its theme value and the intent filters
 * collected for it. The package parser fills it, and toString prints the name and filter list
 * between decoded literal pieces.
 */
package com.vivo.unionsdk.manifest;

import app.text.codec.TextDecoding;
import app.text.codec.StringDecoder;

import android.content.IntentFilter;

import java.util.ArrayList;

public class ComponentEntry extends Component {
    /**
     * Created empty per entry and handed out directly by getIntentFilters, so callers see and can
     * change the same list.
     */
    private ArrayList<IntentFilter> intentFilters = new ArrayList<IntentFilter>();
    private int theme;
    public ComponentEntry(String name) {
        super(name);
    }
    public void setTheme(int theme){
        this.theme = theme;
    }
    public ArrayList<IntentFilter> getIntentFilters(){
        return intentFilters;
    }
    public int getTheme(){
        return theme;
    }

    /**
     * Null filters are dropped, so this method never adds a null element to the list.
     */
    public void addIntentFilter(IntentFilter filter){
        if (filter != null) {
            intentFilters.add(filter);
        }
    }
    @Override
    public String toString() {
        return TextDecoding.decode(new byte[]{}, 117) +
                getName() +
                TextDecoding.decode(new byte[]{}, 207) + intentFilters +
                StringDecoder.decode(new byte[]{}, 26);
    }
}
