/*
 * Stand-in of the app's back end: the routes of part articles-community, answered from the store and the request.
 */
package server;

final class ArticleRoutes {

    private ArticleRoutes() {
    }

    static void register() {
    }
}
