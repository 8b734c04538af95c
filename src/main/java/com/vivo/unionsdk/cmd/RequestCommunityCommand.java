package com.vivo.unionsdk.cmd;

/** Asks for the community page. */
public class RequestCommunityCommand extends BaseCommand {
    public static final int TYPE = 16;

    public RequestCommunityCommand() {
        super(TYPE);
    }
}
