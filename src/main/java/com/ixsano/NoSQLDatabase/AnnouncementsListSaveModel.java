/*
 * Holds one stored announcement record: AnnouncementsWrapper.createDocument fills it and saves it
 * as JSON, and getAllDoc reads it back, keeps it only when language and customerId match the
 * current ones, then parses productModel as an AnnouncementsModel.
 */
package com.ixsano.NoSQLDatabase;

public class AnnouncementsListSaveModel {

    private int customerId;

    private int language;

    private String productModel;

    private String productType;

    public int getCustomerId() {
        return customerId;
    }

    public int getLanguage() {
        return language;
    }

    public String getProductModel() {
        return productModel;
    }

    public String getProductType() {
        return productType;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }
}
