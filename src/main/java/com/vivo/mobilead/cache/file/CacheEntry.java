package com.vivo.mobilead.cache.file;

/** One file of the FileCache: its file name, key (url hash), size, time stored and state. */
public class CacheEntry {
    public String name;
    public String key;
    public long size;
    public long time;
    public String state;
}
