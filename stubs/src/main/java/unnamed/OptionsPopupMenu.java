// Stand-in for a minified popup menu: the androidx PopupMenu anchored to a view.
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

public class OptionsPopupMenu extends PopupMenu {

    public OptionsPopupMenu(Context context, View anchor) {
        super(context, anchor);
    }
}
