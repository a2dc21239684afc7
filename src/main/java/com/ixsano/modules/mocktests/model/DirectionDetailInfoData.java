/*
 * Holds the details of one direction as five plain mutable fields with getters and setters.
 * Nothing here checks values, so each int starts at 0 and each String at null until its setter
 * runs.
 */
package com.ixsano.modules.mocktests.model;

public class DirectionDetailInfoData {
	
	private String direction_text;
	
	private int num_q;
	
	private int direction_id;
	
	private int section_id;
	
	private String direction_name;
	
	public int getDirection_id() {
		return direction_id;
	}

	public String getDirection_name() {
		return direction_name;
	}
	
	public String getDirection_text() {
		return direction_text;
	}

	public int getNum_q() {
		return num_q;
	}

	public int getSection_id() {
		return section_id;
	}

	public void setDirection_id(int direction_id) {
		this.direction_id = direction_id;
	}

	public void setDirection_name(String direction_name) {
		this.direction_name = direction_name;
	}
	
	public void setDirection_text(String direction_text) {
		this.direction_text = direction_text;
	}

	public void setNum_q(int num_q) {
		this.num_q = num_q;
	}

	public void setSection_id(int section_id) {
		this.section_id = section_id;
	}

	@Override
    public String toString ()
    {
        // Builds the text from all five fields, printing "null" for any String never set. The
        // order differs from the declaration order, and the prefix carries "Class" before the type
        // name.
        return "ClassDirectionDetailInfoData [direction_text = "+direction_text+", direction_id = "+direction_id+", direction_name = "+direction_name+", section_id = "+section_id+", num_q = "+num_q+"]";
    }
}
