/* Part of the backend stand-in (see BackendServer): the calls of the jobs J35-J42 (issue 7). */
package standin;

final class MoneyApi {

    private MoneyApi() {
    }

    static void register(BackendServer backend) {
    }
}
