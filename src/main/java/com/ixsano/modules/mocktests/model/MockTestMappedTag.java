/*
 * Pairs a tag group id with its name, both kept as Strings. toString prints the name first, and
 * "null" for either field that was never set.
 */
package com.ixsano.modules.mocktests.model;

public class MockTestMappedTag {

    private String tag_group_id;

	private String tag_group_name;

	public String getTag_group_id() {
		return tag_group_id;
	}

	public String getTag_group_name() {
		return tag_group_name;
	}

	public void setTag_group_id(String tag_group_id) {
		this.tag_group_id = tag_group_id;
	}

	public void setTag_group_name(String tag_group_name) {
		this.tag_group_name = tag_group_name;
	}
	
	 @Override
	    public String toString ()
	    {
	        return "ClassMockTestMappedTag [tag_group_name = "+tag_group_name+", tag_group_id = "+tag_group_id+"]";
	    }
	
}
