/*
 * One order-history entry with a text order id, a numeric order id, a status id, a price and the
 * date added as text. Fields keep their defaults, null or 0, until their setters run.
 */
package com.ixsano.model.data;

public class OrderHistoryData {
	private String orderIdText;
	private int intOrderId;
	private int orderStatusId;
	private int price;
	private String dateAdded;
	
	
	public String getDateAdded() {
		return dateAdded;
	}
	
	
	public int getIntOrderId() {
		return intOrderId;
	}
	
	
	public String getOrderIdText() {
		return orderIdText;
	}
	
	
	public int getOrderStatusId() {
		return orderStatusId;
	}
	
	
	/**
	 * The price field is exposed as getProductPrice and setProductPrice. It is an int, so it holds
	 * whole units only.
	 */
	public int getProductPrice() {
		return price;
	}
	
	
	public void setDateAdded(String dateAdded) {
		this.dateAdded = dateAdded;
	}
	
	
	public void setIntOrderId(int intOrderId) {
		this.intOrderId = intOrderId;
	}
	
	
	public void setOrderIdText(String orderIdText) {
		this.orderIdText = orderIdText;
	}
	
	
	public void setOrderStatusId(int orderStatusId) {
		this.orderStatusId = orderStatusId;
	}
	
	
	public void setProductPrice(int price) {
		this.price = price;
	}
	
	
	
}
