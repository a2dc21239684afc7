/*
 * Groups product listings into string-keyed maps of ProductData, alongside companion strings,
 * remaining-count integers and lists of mock tests, test-type time slots and question banks. The
 * empty constructor leaves every field null or 0.
 */
package com.ixsano.sync.mocktests;

import com.ixsano.model.data.QuestionBankProductInfo;
import com.ixsano.sync.livetestseries.TestTypeTimeSlots;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SyncProductListData {
    public String responseMessage;
    public String errorCode;
    public String expiry;

    /**
     * These five maps are declared as LinkedHashMap rather than Map, so callers can rely on
     * insertion order when iterating them.
     */
    public LinkedHashMap<String,ProductData> productList;
    public LinkedHashMap<String,ProductData> topPaidProducts;
    public LinkedHashMap<String,ProductData> recomProducts;
    public LinkedHashMap<String,ProductData> trendyProducts;

    public LinkedHashMap<String, ProductData> featuredProducts;

    public String toppaidStr;
    public String recStr;
    public String trendyStr;
    public int totalMockTestLeft;
    public int totalTestSeriesLeft;
    public int totalResultLeft;
    public Map<String,TestTypeInfo> testSeriesList;
    public int totalQuestionBankLeft;
    public List<TestModelInfo> mockTestList;
    public List<TestTypeTimeSlots> testTypeTimeSlotsList;
    public List<QuestionBankProductInfo> questionBankList;


    public SyncProductListData(){

    }
}
