// Stand-in for the kexanie MathView (a formula renderer): a WebView that shows the given text as HTML, with no formula engine.
package io.github.kexanie.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MathView extends WebView {

    private String mText = "";

    public MathView(Context context) {
        super(context);
    }

    public MathView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MathView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        setText(text, false);
    }

    /** night mode shows light text on a dark page */
    public void setText(String text, boolean nightMode) {
        setText(text, nightMode, nightMode ? "#E0E0E0" : "#000000", 16);
    }

    /** shows the text in the given colour (light in night mode) and font size in px */
    public void setText(String text, boolean nightMode, String textColor, int textSize) {
        mText = text == null ? "" : text;
        String color = nightMode ? "#E0E0E0" : textColor;
        String background = nightMode ? "#212121" : "#FFFFFF";
        String html = "<html><body style=\"margin:0;color:" + color + ";background-color:" + background
                + ";font-size:" + textSize + "px;\">" + mText + "</body></html>";
        loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
