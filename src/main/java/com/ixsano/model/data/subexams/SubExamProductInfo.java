/*
 * Public-field link between a sub exam type id and a product id, with the modified date kept as a
 * string.
 */
package com.ixsano.model.data.subexams;

public class SubExamProductInfo {

	public int examSubTypeId, productId;
	public String dateModified;

	/**
	 * Arguments map to the fields in declaration order.
	 */
	public SubExamProductInfo(int examSubTypeId, int productId,
			String dateModified) {
		this.examSubTypeId = examSubTypeId;
		this.productId = productId;
		this.dateModified = dateModified;
	};

	public SubExamProductInfo() {

	}
}
