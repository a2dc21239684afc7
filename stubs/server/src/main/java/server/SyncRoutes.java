/*
 * Stand-in of the app's back end: the routes of part data-sync, answered from the store and the request.
 */
package server;

final class SyncRoutes {

    private SyncRoutes() {
    }

    static void register() {
    }
}
