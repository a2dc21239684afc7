/*
 * Describes one tag group, including its parent group id, name, sort order and the dates it was
 * added and modified. All six fields are Strings, ids and dates included, and nothing parses or
 * checks them. Ordering by tg_sort_order as text would put "10" before "9".
 */
package com.ixsano.modules.mocktests.model;

public class TagGroupInfoData {

	/**
	 * A String like tag_group_id, so the two can be compared with equals without conversion.
	 */
	private String parent_tag_group_id;

	private String tg_date_modified;

	private String tag_group_name;

	private String tg_date_added;

	private String tg_sort_order;

	private String tag_group_id;

	public String getParent_tag_group_id() {
		return parent_tag_group_id;
	}

	public String getTag_group_id() {
		return tag_group_id;
	}

	public String getTag_group_name() {
		return tag_group_name;
	}

	public String getTg_date_added() {
		return tg_date_added;
	}

	public String getTg_date_modified() {
		return tg_date_modified;
	}

	public String getTg_sort_order() {
		return tg_sort_order;
	}

	public void setParent_tag_group_id(String parent_tag_group_id) {
		this.parent_tag_group_id = parent_tag_group_id;
	}

	public void setTag_group_id(String tag_group_id) {
		this.tag_group_id = tag_group_id;
	}

	public void setTag_group_name(String tag_group_name) {
		this.tag_group_name = tag_group_name;
	}

	public void setTg_date_added(String tg_date_added) {
		this.tg_date_added = tg_date_added;
	}

	public void setTg_date_modified(String tg_date_modified) {
		this.tg_date_modified = tg_date_modified;
	}

	public void setTg_sort_order(String tg_sort_order) {
		this.tg_sort_order = tg_sort_order;
	}
	
	@Override
    public String toString ()
    {
        // Prints all six fields, with "null" for any never set. The field order differs from the
        // declaration order.
        return "ClassTagGroupInfoData [tag_group_name = "+tag_group_name+", parent_tag_group_id = "+parent_tag_group_id+", tg_date_added = "+tg_date_added+", tg_date_modified = "+tg_date_modified+", tag_group_id = "+tag_group_id+", tg_sort_order = "+tg_sort_order+"]";
    }
	
}
