// Query text helper (minified name): appends a value and a closing part to a started query and returns it.
package b;

public final class SqlQueryAssembler {

    private SqlQueryAssembler() {
    }

    public static String appendAndBuild(StringBuilder query, Object value, String tail) {
        return query.append(value).append(tail).toString();
    }
}
