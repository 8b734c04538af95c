// Stands in for the plug-in shell's delegate base (the host's com.shell.plugin.base.ApplicationDelegate): a plug-in that the
// shell host creates and hands its Application to. It is a pay extension plug-in, so its members come from ExtensionPlugin.
package com.shell.plugin.base;

import com.extension.plugin.api.ExtensionPlugin;

public abstract class ApplicationDelegate extends ExtensionPlugin {
}
