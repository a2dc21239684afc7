/*
 * Mutable holder for one bottom tab's ids, name, image, DynamicCardsCTA, count and status. It is
 * created empty and filled through its setters, and Tabs groups these objects in a two-level
 * ordered map.
 */
package com.ixsano.modules.bottomNavBar;

import com.ixsano.modules.dynamiccards.cards.DynamicCardsCTA;

public class BottomTabs {

    private int id;
    private int lt_id;
    private String name;
    private String image;
    private DynamicCardsCTA cta;
    private int cust_id;
    /**
     * Primitive fields start at 0, so count, status and the id fields read 0 until they are set;
     * name, image and cta start as null.
     */
    private int count;
    private int status;


    public BottomTabs() {
    }


    public int getCount() {
        return count;
    }

    public DynamicCardsCTA getCta() {
        return cta;
    }

    public int getCust_id() {
        return cust_id;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getLt_id() {
        return lt_id;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCta(DynamicCardsCTA cta) {
        this.cta = cta;
    }

    public void setCust_id(int cust_id) {
        this.cust_id = cust_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLt_id(int lt_id) {
        this.lt_id = lt_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
