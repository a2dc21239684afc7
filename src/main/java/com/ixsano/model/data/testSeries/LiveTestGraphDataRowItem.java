/*
 * Row of chart data for one section of a mock test, with the chart and marks payloads kept as
 * strings and read back through getters.
 */
package com.ixsano.model.data.testSeries;

public class LiveTestGraphDataRowItem {

	public int mockTestId, sectionId, type;
	public String data,marksdata;
    public String sectionName;

	/**
	 * The argument order is mockTestId, type, sectionId, which differs from the field order.
	 * Swapping type and sectionId at a call site still compiles, because both are int.
	 */
	public LiveTestGraphDataRowItem(int mockTestId, int type, int sectionId,
			String data, String sectionName,String marksdata) {
		this.type = type;
		this.sectionId = sectionId;
		this.data = data;
		this.mockTestId = mockTestId;
        this.sectionName = sectionName;
		this.marksdata=marksdata;

	}

	public String getData() {
		return data;
	}



	/**
	 * Returns the marksdata field, whose name is spelled in lower case.
	 */
	public String getMarksData() {
		return marksdata;
	}

	public int getMockTestId() {
		return mockTestId;
	}

	public int getSectionId() {
		return sectionId;
	}

    public String getSectionName() { return sectionName;}

	public int getType() {
		return type;
	}
}
