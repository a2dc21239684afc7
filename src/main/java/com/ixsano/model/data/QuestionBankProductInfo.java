/*
 * Public-field record for one question bank product. It holds question counts, an option count, an
 * enabled flag stored as an int, date texts and a product id.
 */
package com.ixsano.model.data;

import java.util.Map;

public class QuestionBankProductInfo {

    public int qcId;
    public String name;
    public int totalQuestions;
    public int sampleTotalQuestions;
    public int qNoOptions;
    public int enabled;
    public String dateAdded;
    public String dateModified;
    public int productId;

    /**
     * Neither constructor sets this map, so it stays null until a caller assigns it.
     */
    public Map<String, String> questionDistribution;

    public QuestionBankProductInfo() {
    }

    /**
     * Sets every field except questionDistribution.
     */
    public QuestionBankProductInfo(int qcId, String name, int totalQuestions, int sampleTotalQuestions, int qNoOptions, int enabled, String dateAdded, String dateModified, int productId) {
        this.qcId = qcId;
        this.name = name;
        this.totalQuestions = totalQuestions;
        this.sampleTotalQuestions = sampleTotalQuestions;
        this.qNoOptions = qNoOptions;
        this.enabled = enabled;
        this.dateAdded = dateAdded;
        this.dateModified = dateModified;
        this.productId = productId;
    }
}
