/*
 * Holds the texts and ids for a card offering a next activity: top header, header, sub-heading,
 * start-button label, plus a test id and a product id. Getters and setters pass values straight
 * through.
 */
package com.ixsano.modules.dynamiccards.cards;

public class NextActivityCardTemplate extends DynamicCardsBaseRow {

    private String topHeader;
    private String headerText;
    private String subHeading;
    private String startCTAText;
    /**
     * Both ids are primitive ints that read 0 until set, so 0 cannot mark "absent" apart from a
     * real id of 0.
     */
    private int testId;
    private int productId;

    public String getHeaderText() {
        return headerText;
    }

    public int getProductId() {
        return productId;
    }

    public String getStartCTAText() {
        return startCTAText;
    }

    public String getSubHeading() {
        return subHeading;
    }

    public int getTestId() {
        return testId;
    }

    public String getTopHeader() {
        return topHeader;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setStartCTAText(String startCTAText) {
        this.startCTAText = startCTAText;
    }

    public void setSubHeading(String subHeading) {
        this.subHeading = subHeading;
    }

    public void setTestId(int testId) {
        this.testId = testId;
    }

    public void setTopHeader(String topHeader) {
        this.topHeader = topHeader;
    }
}
