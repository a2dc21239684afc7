/*
 * Public-field record of one community category: id, name, update date as text, priority, three
 * integer enable flags and a parent category id.
 */
package com.ixsano.model.data;

public class CommunityCategoryInfo
{
    public int q_category_id;
    public String q_category_name;
    public String q_category_updated_date;
    public int priority;
    public int ask_enable;
    public int oq_enable;
    public int article_enable;
    public int q_parent_category_id;
}
