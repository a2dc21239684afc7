// Shared helper: length of the text currently in a text field.
package edittext;

import android.widget.TextView;

public final class EditTextLengthHelper {

    private EditTextLengthHelper() {
    }

    public static int getLength(TextView field) {
        return field.getText().length();
    }

    public static int textLength(TextView field) {
        return getLength(field);
    }

    public static int getTextLength(TextView field) {
        return getLength(field);
    }
}
