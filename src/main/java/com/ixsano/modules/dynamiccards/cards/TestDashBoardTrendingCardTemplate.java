/*
 * Holds a trending-tests card: a header, an int row index, a list of TrendingMockTestModel entries
 * and one separate TrendingMockTestModel. The list and the single model are set independently, and
 * nothing here keeps them in step.
 */
package com.ixsano.modules.dynamiccards.cards;

import com.ixsano.model.mocktests.TrendingMockTestModel;

import java.util.List;

public class TestDashBoardTrendingCardTemplate extends DynamicCardsBaseRow {


    private String headerText;
    /**
     * Defaults to 0 and is stored as given, with no check against the size of trendingData.
     */
    private int rowIndex;
    private List<TrendingMockTestModel> trendingData;
    private TrendingMockTestModel trendingMockTestModel;


    public String getHeaderText() {
        return headerText;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public List<TrendingMockTestModel> getTrendingData() {
        return trendingData;
    }

    public TrendingMockTestModel getTrendingMockTestModel() {
        return trendingMockTestModel;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    public void setTrendingData(List<TrendingMockTestModel> trendingData) {
        this.trendingData = trendingData;
    }

    public void setTrendingMockTestModel(TrendingMockTestModel trendingMockTestModel) {
        this.trendingMockTestModel = trendingMockTestModel;
    }
}
