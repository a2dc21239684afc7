// Shared helper: appends path parts to a builder and returns the joined path.
package textutil;

public final class PathBuilder {

    private PathBuilder() {
    }

    public static String join(StringBuilder builder, String... parts) {
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
