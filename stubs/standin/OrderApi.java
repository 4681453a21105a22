/* Part of the backend stand-in (see BackendServer): the calls of the jobs J12-J27 (issue 5). */
package standin;

final class OrderApi {

    private OrderApi() {
    }

    static void register(BackendServer backend) {
    }
}
