// Stand-in for a minified image helper: shows a drawable resource in an image view.
package imageutil;

import android.content.Context;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

public final class SmileyImageSetter {

    private SmileyImageSetter() {
    }

    public static void setImage(Context context, int drawableId, ImageView imageView) {
        imageView.setImageDrawable(ContextCompat.getDrawable(context, drawableId));
    }
}
