package com.ixsano.premium;

/**
 * One benefit of the premium page: an image url and the text shown beside it.
 */
public class CommonImageTextModel {
    private String imageUrl;
    private String text;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getText() {
        return text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setText(String text) {
        this.text = text;
    }
}
