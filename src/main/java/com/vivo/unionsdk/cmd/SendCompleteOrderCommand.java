package com.vivo.unionsdk.cmd;

/** Reports that missed orders were delivered (order numbers). */
public class SendCompleteOrderCommand extends BaseCommand {
    public static final int TYPE = 19;

    public SendCompleteOrderCommand() {
        super(TYPE);
    }

    public void setParams(String orders) {
        putParam("orders", orders);
    }
}
