// Stand-in for a minified drawer toggle: an ActionBarDrawerToggle whose indicator shows while expanded.
package unnamed;

import android.app.Activity;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

public class ExpandToggle extends ActionBarDrawerToggle {

    public ExpandToggle(Activity activity, DrawerLayout drawerLayout, int openDescription, int closeDescription) {
        super(activity, drawerLayout, openDescription, closeDescription);
    }

    public ExpandToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDescription, int closeDescription) {
        super(activity, drawerLayout, toolbar, openDescription, closeDescription);
    }

    public void setExpanded(boolean expanded) {
        setDrawerIndicatorEnabled(expanded);
    }
}
