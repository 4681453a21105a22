/* Part of the backend stand-in (see BackendServer): the calls of the jobs J28-J34 (issue 6). */
package standin;

final class BatchApi {

    private BatchApi() {
    }

    static void register(BackendServer backend) {
    }
}
