/*
 * Plain data for one category, including its language id.
 */
package com.ixsano.sync.mocktests;

public class CategoryInfo {
    public int category_id;
    public String name;
    public String description;
    public int language_id;
}
