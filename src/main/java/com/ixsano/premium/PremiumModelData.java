/*
 * Plain mutable holder for one premium product's card: prices, display texts, two call-to-action
 * targets, nested benefit, support and exam sections, and a map of products keyed by string. No
 * method validates or derives anything; each getter returns the stored value, so unset objects
 * read as null and unset numbers as zero. PrepaidActivity casts an entry of PremiumModel's premium
 * data to this type, picking it by the user's language medium, and reads only the product id from
 * it to create an order.
 */
package com.ixsano.premium;

import com.ixsano.modules.dynamiccards.cards.DynamicCardsCTA;
import com.ixsano.sync.mocktests.ProductData;

import java.util.Map;

public class PremiumModelData {

    /**
     * Product id that PrepaidActivity sends when creating an order for a redeemed prepaid code.
     */
    private int productId;
    private int categoryId;
    /**
     * mrp and price are stored independently; nothing here compares them or computes a discount
     * from them.
     */
    private double mrp;
    private double price;
    private String headerText;
    private String titleText;
    private String subText;
    private String description;
    private String faqText;
    /**
     * Target for the FAQ text's action, paired with faqText the same way bottomButtonCTA pairs
     * with bottomButtonText.
     */
    private DynamicCardsCTA faqCTA;
    private String cardImage;
    private String bottomButtonText;
    private DynamicCardsCTA bottomButtonCTA;
    private PremiumBenefitData benefitData;
    private PremiumaSupportData supportData;
    private PremiumExamData examData;
    /**
     * Products keyed by string; no lookup or key format is applied here.
     */
    private Map<String, ProductData> tyariPLUsProducts;

    public PremiumBenefitData getBenefitData() {
        return benefitData;
    }

    public DynamicCardsCTA getBottomButtonCTA() {
        return bottomButtonCTA;
    }

    public String getBottomButtonText() {
        return bottomButtonText;
    }

    public String getCardImage() {
        return cardImage;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getDescription() {
        return description;
    }

    public PremiumExamData getExamData() {
        return examData;
    }

    public DynamicCardsCTA getFaqCTA() {
        return faqCTA;
    }

    public String getFaqText() {
        return faqText;
    }

    public String getHeaderText() {
        return headerText;
    }

    public double getMrp() {
        return mrp;
    }

    public double getPrice() {
        return price;
    }

    public int getProductId() {
        return productId;
    }

    /**
     * Accessor name uses a lowercase t while the field is subText.
     */
    public String getSubtext() {
        return subText;
    }

    public PremiumaSupportData getSupportData() {
        return supportData;
    }

    public String getTitleText() {
        return titleText;
    }

    public Map<String, ProductData> getTyariPLUsProducts() {
        return tyariPLUsProducts;
    }

    public void setBenefitData(PremiumBenefitData benefitData) {
        this.benefitData = benefitData;
    }

    public void setBottomButtonCTA(DynamicCardsCTA bottomButtonCTA) {
        this.bottomButtonCTA = bottomButtonCTA;
    }

    public void setBottomButtonText(String bottomButtonText) {
        this.bottomButtonText = bottomButtonText;
    }

    public void setCardImage(String cardImage) {
        this.cardImage = cardImage;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExamData(PremiumExamData examData) {
        this.examData = examData;
    }

    public void setFaqCTA(DynamicCardsCTA faqCTA) {
        this.faqCTA = faqCTA;
    }

    public void setFaqText(String faqText) {
        this.faqText = faqText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public void setMrp(double mrp) {
        this.mrp = mrp;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setSubtext(String subText) {
        this.subText = subText;
    }

    public void setSupportData(PremiumaSupportData supportData) {
        this.supportData = supportData;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setTyariPLUsProducts(Map<String, ProductData> tyariPLUsProducts) {
        this.tyariPLUsProducts = tyariPLUsProducts;
    }
}
