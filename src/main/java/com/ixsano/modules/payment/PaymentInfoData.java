/*
 * Mutable holder for a payment's product, coupon and total; productId and productType start at -1
 * until set.
 */
package com.ixsano.modules.payment;

public class PaymentInfoData {
	public int productId = -1;
	public int productType = -1;
	public int couponDiscount;
	public String couponCode;
	public String couponCodeType;
	public int total;

	public int examCategory;
}
