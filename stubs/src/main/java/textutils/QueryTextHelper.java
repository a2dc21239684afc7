// Stand-in for a minified string helper: joins query parts in order.
package textutils;

public final class QueryTextHelper {

    private QueryTextHelper() {
    }

    public static String buildQuery(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
