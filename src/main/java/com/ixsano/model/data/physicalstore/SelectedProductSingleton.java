package com.ixsano.model.data.physicalstore;

import com.ixsano.model.data.product.ProductInfo;
import com.ixsano.modules.ebooks.model.EbookProductInfo;

/**
 * Process-wide holder for the product being handled. Every field starts null and stays null until
 * its setter is called.
 */
public class SelectedProductSingleton {

	// singleton instance
	private static SelectedProductSingleton instance;

	// other variables
	ProductInfo productInfo;
	EbookProductInfo ebookProductInfo;
	PinCheck pinCheck;
	ProductPurchaseInfo productPurchaseInfo;

	// private Constructor to init the Singleton object
	private SelectedProductSingleton() {
	}

	/*
	 * Static method to create instance of Singleton class
	 */
	public static SelectedProductSingleton getInstance() {
		// Created on the first call. Later calls return the same object until destroyInstance
		// runs.
		if (instance == null) {
			instance = new SelectedProductSingleton();
		}
		return instance;
	}

	/**
	 * Destroying the global instance, such that a new instance
	 * can be created
	 */
	public static void destroyInstance() {
		// The next getInstance builds a fresh holder with all fields null. References obtained
		// earlier still point at the old object.
		if (instance != null) {
			instance = null;
		}
	}

	public ProductInfo getProductInfo() {
		return productInfo;
	}

	public void setProductInfo(ProductInfo productInfo) {
		this.productInfo = productInfo;
	}

	public EbookProductInfo getEbookProductInfo() {
		return ebookProductInfo;
	}

	public void setEbookProductInfo(EbookProductInfo ebookProductInfo) {
		this.ebookProductInfo = ebookProductInfo;
	}

	public PinCheck getPinCheck() {
		return pinCheck;
	}

	public void setPinCheck(PinCheck pinCheck) {
		this.pinCheck = pinCheck;
	}

	public ProductPurchaseInfo getProductPurchaseInfo() {
		return productPurchaseInfo;
	}

	public void setProductPurchaseInfo(ProductPurchaseInfo productPurchaseInfo) {
		this.productPurchaseInfo = productPurchaseInfo;
	}

}
