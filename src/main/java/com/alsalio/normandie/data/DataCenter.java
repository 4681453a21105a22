package com.alsalio.normandie.data;

/**
 * The older entry to the app's data modules; BizLayer holds the current ones.
 */
public class DataCenter {

    private static final DataCenter instance = new DataCenter();

    private final AccountModule accountModule = new AccountModule();

    public static DataCenter getInstance() {
        return instance;
    }

    public AccountModule getAccountModule() {
        return accountModule;
    }
}
