/* Part of the backend stand-in (see BackendServer): the calls of the jobs J54-J59 (issue 9). */
package standin;

final class MessageApi {

    private MessageApi() {
    }

    static void register(BackendServer backend) {
    }
}
