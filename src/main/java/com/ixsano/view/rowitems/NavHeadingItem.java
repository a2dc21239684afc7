/*
 * Holds the fixed title text of one navigation heading.
 */
package com.ixsano.view.rowitems;

public class NavHeadingItem {

    private String title;

    public NavHeadingItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
