// Stand-in for a minified string helper: the text itself, ready for more to be added.
package text;

public final class BuilderFromString {

    private BuilderFromString() {
    }

    public static String create(String text) {
        return String.valueOf(text);
    }
}
