package com.vivo.unionsdk.cmd;

/** Opens a page of the account app (forum, secretary). */
public class JumpIndirectCommand extends BaseCommand {
    public static final int TYPE = 10;

    public JumpIndirectCommand() {
        super(TYPE);
    }

    public void setParams(com.vivo.unionsdk.open.VivoConstants.JumpType jumpType) {
        putParam("jumpType", jumpType.name());
    }
}
