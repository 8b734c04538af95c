package com.vivo.unionsdk.account;

/** The account the web login last used (read back from the cookie store). */
public class AccountStore {
    private static final AccountStore INSTANCE = new AccountStore();
    private String account;

    public static AccountStore getInstance() {
        return INSTANCE;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
