/*
 * Loads classes from plugin dex files, but sends names with one fixed prefix straight to a
 * separately set loader, and retries through that loader any name the dex loader fails to load.
 * setParentLoader must be called before loading for the prefix redirection to take effect.
 */
package com.vivo.unionsdk.client;

import app.text.codec.StringDecoder;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import dalvik.system.DexClassLoader;

public class PluginClassLoader extends DexClassLoader {
    private ClassLoader parentLoader;

    public PluginClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }

    public void setParentLoader(ClassLoader parentLoader) {
        this.parentLoader = parentLoader;
    }

    @Override
    public Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        // The redirected call uses the one-argument loadClass, so the resolve flag is not passed
        // on.
        if (this.parentLoader != null && !TextUtils.isEmpty(name) && name.startsWith(StringDecoder.decode(new byte[]{}, 232))) {
            return this.parentLoader.loadClass(name);
        }
        try {
            return super.loadClass(name, resolve);
        } catch (Throwable e) {
            LOG.d(StringDecoder.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 29) + name);
            return this.parentLoader.loadClass(name);
        }
    }
}
