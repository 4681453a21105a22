/* Part of the backend stand-in (see BackendServer): registers every service and path it serves. */
package standin;

final class Services {

    private Services() {
    }

    static void register(BackendServer backend) {
        AccountApi.register(backend);
        OrderApi.register(backend);
        BatchApi.register(backend);
        MoneyApi.register(backend);
        SettingApi.register(backend);
        MessageApi.register(backend);
        BackgroundApi.register(backend);
    }
}
