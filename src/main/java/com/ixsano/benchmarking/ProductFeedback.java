/*
 * Carries a product's feedback state for one mock test and language: whether feedback was given, a
 * flat list of templates, and templates grouped under named cards.
 */
package com.ixsano.benchmarking;

import java.util.LinkedHashMap;
import java.util.LinkedList;

public class ProductFeedback implements Cloneable
{

    private int mockTestId;
    private int productId;
    /**
     * Starts false until setFeedbackGiven is called.
     */
    private boolean isFeedbackGiven=false;
    private int language;

    private LinkedList<FeedbackTemplate> feedbacks;

    /**
     * Card names map to their template lists in insertion order.
     */
    private LinkedHashMap<String,LinkedList<FeedbackTemplate>> feedbackCards;

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // Object.clone copies fields one by one, so the clone shares the same list and map
        // objects, and edits through either copy are seen by both.
        return super.clone();
    }

    public LinkedHashMap<String, LinkedList<FeedbackTemplate>> getFeedbackCards ()
    {
        return feedbackCards;
    }

    public LinkedList<FeedbackTemplate> getFeedbacks ()
    {
        return feedbacks;
    }

    public int getLanguage() {
        return language;
    }

    public int getProductId()
    {
        return productId;
    }

    public boolean isFeedbackGiven()
    {
        return isFeedbackGiven;
    }

    public int getMockTestId() {
        return mockTestId;
    }

    public void setFeedbackCards (LinkedHashMap<String, LinkedList<FeedbackTemplate>> feedbackCards)
    {
        this.feedbackCards = feedbackCards;
    }

    public void setFeedbackGiven(boolean isFeedbackGiven)
    {
        this.isFeedbackGiven = isFeedbackGiven;
    }

    public void setFeedbacks (LinkedList<FeedbackTemplate> feedbacks)
    {
        this.feedbacks = feedbacks;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public void setProductId(int productId)
    {
        this.productId = productId;
    }

    public void setMockTestId(int mockTestId) {
        this.mockTestId = mockTestId;
    }
}
