package com.vivo.unionsdk.cmd;

/** The game's screen configuration changed. */
public class ConfigurationChangedCommand extends BaseCommand {
    public static final int TYPE = 6;

    public ConfigurationChangedCommand() {
        super(TYPE);
    }
}
