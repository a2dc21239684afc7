/*
 * Stand-in of the app's back end: the routes of part start-home, answered from the store and the request.
 */
package server;

final class HomeRoutes {

    private HomeRoutes() {
    }

    static void register() {
    }
}
