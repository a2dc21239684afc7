/*
 * Holds an input card: header icon and text, title, placeholder text, a keyboard type string, a
 * length limit, a validation regex with its failure message, a submit text with its CTA, and a
 * close CTA. The regex and the limit are only stored; this class runs no pattern match or length
 * check, and every value comes back unchanged from its getter.
 */
package com.ixsano.modules.dynamiccards.cards;

public class GenericInputCards extends DynamicCardsBaseRow {

    private DynamicCardsCTA clickCTA;
    private String clickText;
    private DynamicCardsCTA crossCTA;
    private String headerIcon;
    private String headerText;
    /**
     * A free-form string with no set of allowed values here. Whatever is set is returned as is.
     */
    private String keyboardType;
    /**
     * Boxed Integer rather than int, so it can be null when no limit is given. Unboxing a null
     * getLimit() into an int throws NullPointerException.
     */
    private Integer limit;
    private String placeholderText;
    private String title;
    private String validationFail;
    /**
     * Kept as a String and never compiled in this class, so a malformed pattern is accepted
     * without error here. validationFail is stored beside it with no link between the two.
     */
    private String validationRegex;

    public DynamicCardsCTA getClickCTA() {
        return clickCTA;
    }

    public String getClickText() {
        return clickText;
    }

    public DynamicCardsCTA getCrossCTA() {
        return crossCTA;
    }

    public String getHeaderIcon() {
        return headerIcon;
    }

    public String getHeaderText() {
        return headerText;
    }

    public String getKeyboardType() {
        return keyboardType;
    }

    public Integer getLimit() {
        return limit;
    }

    public String getPlaceholderText() {
        return placeholderText;
    }

    public String getTitle() {
        return title;
    }

    public String getValidationFail() {
        return validationFail;
    }

    public String getValidationRegex() {
        return validationRegex;
    }

    public void setClickCTA(DynamicCardsCTA clickCTA) {
        this.clickCTA = clickCTA;
    }

    public void setClickText(String clickText) {
        this.clickText = clickText;
    }

    public void setCrossCTA(DynamicCardsCTA crossCTA) {
        this.crossCTA = crossCTA;
    }

    public void setHeaderIcon(String headerIcon) {
        this.headerIcon = headerIcon;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public void setKeyboardType(String keyboardType) {
        this.keyboardType = keyboardType;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public void setPlaceholderText(String placeholderText) {
        this.placeholderText = placeholderText;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValidationFail(String validationFail) {
        this.validationFail = validationFail;
    }

    public void setValidationRegex(String validationRegex) {
        this.validationRegex = validationRegex;
    }

}
