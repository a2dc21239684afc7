/*
 * Holds one trending test entry as a mutable bean; every getter returns what its setter stored,
 * with ints staying 0 and references null until set.
 */
package com.ixsano.model.mocktests;

import com.ixsano.modules.dynamiccards.cards.DynamicCardsCTA;

/**
 * One trending mock test on the test dashboard card: the test, its upcoming exam, how many took it and the card's action.
 */
public class TrendingMockTestModel {

    /**
     * id and product_id are separate numbers, and nothing here links one to the other.
     */
    private int id;
    private int product_id;
    private String name;
    private String upcomingName;
    private int count;
    /**
     * The action object is kept by reference, and its own url, command, params and click event may
     * each be null, so callers must check them before use.
     */
    private DynamicCardsCTA cta;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUpcomingName() {
        return upcomingName;
    }

    public void setUpcomingName(String upcomingName) {
        this.upcomingName = upcomingName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public DynamicCardsCTA getCta() {
        return cta;
    }

    public void setCta(DynamicCardsCTA cta) {
        this.cta = cta;
    }
}
