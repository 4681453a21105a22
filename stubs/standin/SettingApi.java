/* Part of the backend stand-in (see BackendServer): the calls of the jobs J43-J53 (issue 8). */
package standin;

final class SettingApi {

    private SettingApi() {
    }

    static void register(BackendServer backend) {
    }
}
