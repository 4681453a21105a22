/* Part of the backend stand-in (see BackendServer): the calls of the jobs J02-J11 (issue 4). */
package standin;

final class AccountApi {

    private AccountApi() {
    }

    static void register(BackendServer backend) {
    }
}
