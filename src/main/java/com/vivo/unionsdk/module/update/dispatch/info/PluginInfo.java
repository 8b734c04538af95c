package com.vivo.unionsdk.module.update.dispatch.info;

import com.vivo.unionsdk.data.ResponseData;

/** The update server's answer about the SDK plug-in: whether to install, which version, where and its digest. */
public class PluginInfo extends ResponseData {
    public boolean install;
    public String packageName;
    public int versionCode;
    public String fileName;
    public String downloadUrl;
    public String md5;
}
