/*
 * Public-field holder; the two-argument constructor fills only product_id and test_type_name,
 * leaving the rest zero or null.
 */
package com.ixsano.sync.mocktests;

public class TestTypeData
{
	public TestTypeData(int productid, String typename)
	{
		this.product_id = productid;
		this.test_type_name = typename;
	}

	public TestTypeData()
	{
		
	}

	public int mock_type;

	public int test_type_id;

	public int product_id;

	public String test_type_name;
	public int time_duration;
	public float mark_right;
	public float mark_wrong;
	public int num_questions;
	public String date_modified;
	public int is_updateing;
	/**
	 * Stays null unless assigned, so readers must check before iterating.
	 */
	public int[] model_test_ids;
	public String launcher_text;

	public String num_of_options;

}
