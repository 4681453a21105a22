/* Part of the backend stand-in (see BackendServer): registers every service and path it serves. */
package standin;

final class Services {

    private Services() {
    }

    static void register(BackendServer backend) {
    }
}
