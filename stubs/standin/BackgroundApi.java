/* Part of the backend stand-in (see BackendServer): the calls of the jobs J60-J64 (issue 10). */
package standin;

final class BackgroundApi {

    private BackgroundApi() {
    }

    static void register(BackendServer backend) {
    }
}
