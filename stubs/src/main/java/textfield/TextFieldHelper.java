// Shared helper: length of the text currently in a text field.
package textfield;

import android.widget.TextView;

public final class TextFieldHelper {

    private TextFieldHelper() {
    }

    public static int length(TextView field) {
        return field.getText().length();
    }

    public static int textLength(TextView field) {
        return length(field);
    }

    public static int getTextLength(TextView field) {
        return length(field);
    }

    public static int getState(TextView field) {
        return length(field);
    }
}
