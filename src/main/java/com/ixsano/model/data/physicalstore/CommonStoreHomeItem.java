package com.ixsano.model.data.physicalstore;

/**
 * One entry of the store home lists (manufacturer, tag group or upcoming exam): its id and name.
 * Items sort by name, ignoring case.
 */
public class CommonStoreHomeItem implements Comparable<CommonStoreHomeItem> {

    private int id;

    private String name;

    private String image;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public int compareTo(CommonStoreHomeItem other) {
        String mine = name == null ? "" : name;
        String theirs = other.name == null ? "" : other.name;
        return mine.compareToIgnoreCase(theirs);
    }
}
