package com.ixsano.view.rowitems;

/**
 * One tappable row of the navigation drawer: its title, the drawable id of its icon (0 for none)
 * and whether it is the "connect with us" row, which shows no icon of its own.
 */
public class NavDrawerListRowItem {

    private String title;
    private int icon;
    private boolean isConnectRow;

    public NavDrawerListRowItem(String title, int icon) {
        this(title, icon, false);
    }

    public NavDrawerListRowItem(String title, int icon, boolean isConnectRow) {
        this.title = title;
        this.icon = icon;
        this.isConnectRow = isConnectRow;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public boolean isConnectRow() {
        return isConnectRow;
    }
}
