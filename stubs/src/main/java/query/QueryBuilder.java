// Stand-in for a minified string helper: appends a value to a query text.
package query;

public final class QueryBuilder {

    private QueryBuilder() {
    }

    public static String buildQuery(String query, Object value) {
        return query + value;
    }
}
