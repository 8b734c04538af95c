package com.vivo.unionsdk.cmd;

/** Reports the player's role. */
public class RoleInfoReportCommand extends BaseCommand {
    public static final int TYPE = 17;

    public RoleInfoReportCommand() {
        super(TYPE);
    }

    public void setCommandParams(com.vivo.unionsdk.open.VivoRoleInfo roleInfo) {
        if (roleInfo != null) {
            putAll(roleInfo.toMapParams());
        }
    }
}
