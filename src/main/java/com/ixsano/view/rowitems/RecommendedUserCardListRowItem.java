/*
 * Data holder for one recommended card: exam category, heading, title, product id and price, image
 * and redirect urls, publisher, article id and a recommended type. All fields are public and start
 * at 0 or null. Accessors exist for six of them, while product_price, redirect_url, article_id and
 * recommended_type are reached only through the fields.
 */
package com.ixsano.view.rowitems;

public class RecommendedUserCardListRowItem {
    /**
     * No constructor is declared, so each instance starts empty and is filled by setters or direct
     * field assignment.
     */
    public int exam_category;
    public String card_heading_name;
    public String card_title;
    public int product_id;
    public int product_price;
    public String image_url;
    public String redirect_url;
    public String publisher_name;
    public int article_id;
    public int recommended_type;

    public int getExam_category() {
        return exam_category;
    }

    public void setExam_category(int exam_category) {
        this.exam_category = exam_category;
    }

    public String getCard_heading_name() {
        return card_heading_name;
    }

    public void setCard_heading_name(String card_heading_name) {
        this.card_heading_name = card_heading_name;
    }

    public String getCard_title() {
        return card_title;
    }

    public void setCard_title(String card_title) {
        this.card_title = card_title;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getPublisher_name() {
        return publisher_name;
    }

    public void setPublisher_name(String publisher_name) {
        this.publisher_name = publisher_name;
    }
}
