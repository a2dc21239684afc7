/*
 * Stand-in of the app's back end: the routes of part account, answered from the store and the request.
 */
package server;

final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register() {
    }
}
