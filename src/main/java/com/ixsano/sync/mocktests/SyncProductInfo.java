/*
 * Carries one product's detail: the ProductData itself, its list of ReviewData, related products,
 * and mock test, test series and question bank info. similarProduct is a HashMap, so its iteration
 * order is unspecified, unlike the LinkedHashMap fields in SyncProductListData.
 */
package com.ixsano.sync.mocktests;

import com.ixsano.model.data.QuestionBankProductInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SyncProductInfo {

    public ProductData productInfo;
    public String responseMessage;
    public String errorCode;
    public String expiry;
    public List<ReviewData> productReview;
    public Map<String,ProductData> productList;
    public HashMap<String,ProductData> similarProduct;
    public int totalMockTestLeft;
    public TestTypeInfo testSeriesInfo;
    public QuestionBankProductInfo questionBankInfo;
    public List<TestModelInfo> mockTestList;
    public Map<String,TestTypeInfo> testSeriesList;
    public List<QuestionBankProductInfo> questionBankList;

    public SyncProductInfo() {

    }
}
