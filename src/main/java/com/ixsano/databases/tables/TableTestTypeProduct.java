/*
 * String constants naming a table that links a product id, a test type id and a language id.
 */
package com.ixsano.databases.tables;

public class TableTestTypeProduct {
	public static final String TestTypeProduct = "test_type_product";
	public static final String ProductId = "product_id";
	public static final String TestTypeId = "test_type_id";
	public static final String LanguageId = "language_id";
}
