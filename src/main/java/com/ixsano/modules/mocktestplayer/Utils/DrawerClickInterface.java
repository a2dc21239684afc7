package com.ixsano.modules.mocktestplayer.Utils;

//Interface to handle a click on a question in the drawer list
public interface DrawerClickInterface {

    /**
     * The position is the row index that MockTestPlayerDrawerQueListAdapter passes for the tapped
     * question.
     */
    void onItemClick(int position);
}
