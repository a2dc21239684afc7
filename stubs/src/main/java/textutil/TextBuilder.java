// Shared helper: starts a StringBuilder with the given text, for callers that chain append(...).toString().
package textutil;

public final class TextBuilder {

    private TextBuilder() {
    }

    public static StringBuilder of(String text) {
        return new StringBuilder(String.valueOf(text));
    }

    public static StringBuilder create(String text) {
        return of(text);
    }

    public static StringBuilder start(String text) {
        return of(text);
    }

    public static StringBuilder begin(String text) {
        return of(text);
    }

    public static StringBuilder build(String text) {
        return of(text);
    }

    public static StringBuilder fromText(String text) {
        return of(text);
    }

    public static StringBuilder startWith(String text) {
        return of(text);
    }
}
