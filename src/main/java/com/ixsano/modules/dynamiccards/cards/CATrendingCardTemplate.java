/*
 * Holds the data for one trending card: a header, the current, next and most recently attempted
 * test rows, a product id, two attempt counts and two subscription flags. It adds only getters and
 * setters on top of the shared base row fields.
 */
package com.ixsano.modules.dynamiccards.cards;

import com.ixsano.view.rowitems.TestRowItem;

public class CATrendingCardTemplate extends DynamicCardsBaseRow {

    private String headerText;
    private TestRowItem currentRowItem;
    private TestRowItem nextMocktest;
    private TestRowItem recentAttemptedMocktest;
    private int productId;
    /**
     * Both counts are stored exactly as given. Nothing here checks that right answers do not
     * exceed total attempts, or that either count is non-negative.
     */
    private int rightQuestionsAttempted;
    private int totalQuesAttempted;
    /**
     * These boxed Booleans stay null until their setters run, and the getters return them as
     * Boolean, so unboxing an unset flag throws NullPointerException. The setters take primitive
     * booleans, so once a flag is set it cannot be put back to null.
     */
    private Boolean isCurrentProductSubscribed;
    private Boolean isNextProductSubscribed;

    public CATrendingCardTemplate() {
    }

    public String getHeaderText() {
        return headerText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public TestRowItem getCurrentRowItem() {
        return currentRowItem;
    }

    public void setCurrentRowItem(TestRowItem currentRowItem) {
        this.currentRowItem = currentRowItem;
    }

    public TestRowItem getNextMocktest() {
        return nextMocktest;
    }

    public void setNextMocktest(TestRowItem nextMocktest) {
        this.nextMocktest = nextMocktest;
    }

    public TestRowItem getRecentAttemptedMocktest() {
        return recentAttemptedMocktest;
    }

    public void setRecentAttemptedMocktest(TestRowItem recentAttemptedMocktest) {
        this.recentAttemptedMocktest = recentAttemptedMocktest;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getRightQuestionsAttempted() {
        return rightQuestionsAttempted;
    }

    public void setRightQuestionsAttempted(int rightQuestionsAttempted) {
        this.rightQuestionsAttempted = rightQuestionsAttempted;
    }

    public int getTotalQuesAttempted() {
        return totalQuesAttempted;
    }

    public void setTotalQuesAttempted(int totalQuesAttempted) {
        this.totalQuesAttempted = totalQuesAttempted;
    }

    public Boolean isCurrentProductSubscribed() {
        return isCurrentProductSubscribed;
    }

    public void setCurrentProductSubscribed(boolean currentProductSubscribed) {
        isCurrentProductSubscribed = currentProductSubscribed;
    }

    public Boolean isNextProductSubscribed() {
        return isNextProductSubscribed;
    }

    public void setNextProductSubscribed(boolean nextProductSubscribed) {
        isNextProductSubscribed = nextProductSubscribed;
    }
}
