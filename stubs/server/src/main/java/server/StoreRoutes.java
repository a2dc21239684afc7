/*
 * Stand-in of the app's back end: the routes of part store-account, answered from the store and the request.
 */
package server;

final class StoreRoutes {

    private StoreRoutes() {
    }

    static void register() {
    }
}
