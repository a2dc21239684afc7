// Stand-in for a minified string helper: the two texts joined.
package text;

public final class BuilderFromPair {

    private BuilderFromPair() {
    }

    public static String create(String first, String second) {
        return first + second;
    }
}
