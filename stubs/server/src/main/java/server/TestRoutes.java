/*
 * Stand-in of the app's back end: the routes of part tests-results, answered from the store and the request.
 */
package server;

final class TestRoutes {

    private TestRoutes() {
    }

    static void register() {
    }
}
