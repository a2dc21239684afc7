/*
 * Groups a map from Integer keys to strings with five Integer ids (productId, mockTestId, qbId,
 * language, qId) into one mutable value object. The boxed fields stay null until they are set.
 * setFeedbackMap keeps the caller's map reference, so later changes the caller makes to that map
 * show through getFeedbackMap.
 */
package com.ixsano.modules.mocktestplayer.Utils;

import java.util.Map;

public class Feedback {

    private Map<Integer,String> feedbackMap;
    private Integer productId;
    private Integer mockTestId;
    private Integer qbId;
    private Integer language;
    private Integer qId;

    public Map<Integer, String> getFeedbackMap() {
        return feedbackMap;
    }

    public Integer getLanguage() {
        return language;
    }

    public Integer getMockTestId() {
        return mockTestId;
    }

    public Integer getProductId() {
        return productId;
    }

    public Integer getQbId() {
        return qbId;
    }

    public Integer getqId() {
        return qId;
    }

    public void setFeedbackMap(Map<Integer, String> feedbackMap) {
        this.feedbackMap = feedbackMap;
    }

    public void setLanguage(Integer language) {
        this.language = language;
    }

    public void setMockTestId(Integer mockTestId) {
        this.mockTestId = mockTestId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public void setQbId(Integer qbId) {
        this.qbId = qbId;
    }

    public void setqId(Integer qId) {
        this.qId = qId;
    }
}
