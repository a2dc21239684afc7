// Shared helper: starts a StringBuilder with a text followed by a separator, ready for the next part.
package helpers;

public final class StringAppendHelper {

    private StringAppendHelper() {
    }

    /** A builder holding text then separator; a null text counts as empty. */
    public static StringBuilder appendWithSeparator(String text, String separator) {
        StringBuilder builder = new StringBuilder(text == null ? "" : text);
        return builder.append(separator);
    }
}
