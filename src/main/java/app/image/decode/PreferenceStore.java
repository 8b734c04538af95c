/*
 * Lazily opens one private SharedPreferences file from the app context and keeps it in a static
 * field for later calls. getLong2 reads a long with a caller-supplied default.
 */
package app.image.decode;

import android.content.SharedPreferences;

import app.di.AppContextHelper;

import app.text.codec.StringDecoder;

public class PreferenceStore {
    public static SharedPreferences prefs;


    public static long getLong2(String key,long value){
        return getPrefs().getLong(key,value);
    }

    public static SharedPreferences getPrefs(){
        if(prefs==null){
            prefs= AppContextHelper.getInstance().getContext().getSharedPreferences( StringDecoder.decode(new byte[]{},239), android.content.Context.MODE_PRIVATE);
        }
        return prefs;
    }
}
