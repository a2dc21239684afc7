/*
 * Holds a product id, product name and test launch date. Only the launch date has a setter, and
 * both strings start empty rather than null.
 */
package com.ixsano.model.mocktests;

public class RankTestRegistrationDetails {

    private int productId;
    private String productName = "";
    private String testLaunchDate = "";

    public int getProductId(){
        return productId;
    }

    public String getProductName() {
        return  productName;
    }

    public void setTestLaunchDate(String launchDate){
        this.testLaunchDate = launchDate;
    }
    public String getTestLaunchDate(){return this.testLaunchDate;}
}
