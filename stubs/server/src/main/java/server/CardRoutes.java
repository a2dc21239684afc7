/*
 * Stand-in of the app's back end: the routes of part views-cards, answered from the store and the request.
 */
package server;

final class CardRoutes {

    private CardRoutes() {
    }

    static void register() {
    }
}
