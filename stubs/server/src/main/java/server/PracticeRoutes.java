/*
 * Stand-in of the app's back end: the routes of part qbank-practice, answered from the store and the request.
 */
package server;

final class PracticeRoutes {

    private PracticeRoutes() {
    }

    static void register() {
    }
}
