/*
 * Groups a title with one main CommonImageTextModel and a LinkedList of further ones, through
 * plain accessors. The list keeps insertion order, and the accessors store and return the same
 * list object.
 */
package com.ixsano.premium;

import java.util.LinkedList;

public class PremiumBenefitData {

    /**
     * Null until set; no accessor supplies a default.
     */
    private CommonImageTextModel majorBenefit;

    private LinkedList<CommonImageTextModel> minorBenefits;

    private String titleText;

    public CommonImageTextModel getMajorBenefit() {
        return majorBenefit;
    }

    public LinkedList<CommonImageTextModel> getMinorBenefits() {
        return minorBenefits;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setMajorBenefit(CommonImageTextModel majorBenefit) {
        this.majorBenefit = majorBenefit;
    }

    public void setMinorBenefits(LinkedList<CommonImageTextModel> minorBenefits) {
        this.minorBenefits = minorBenefits;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }
}
