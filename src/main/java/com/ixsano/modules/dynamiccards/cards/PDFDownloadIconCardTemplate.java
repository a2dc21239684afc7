/*
 * Holds a PDF download card: header and title text, a header button label with its
 * DynamicCardsCTA, and a list of CAPdfData items. Each field is set and read through a plain
 * accessor and is null until its setter runs.
 */
package com.ixsano.modules.dynamiccards.cards;

import com.ixsano.premium.CAPdfData;

import java.util.List;

public class PDFDownloadIconCardTemplate extends DynamicCardsBaseRow {


    private String headerText;
    private String titleText;
    private DynamicCardsCTA headerButtonCTA;
    private String headerButtonText;
    private List<CAPdfData> pdfData;

    public DynamicCardsCTA getHeaderButtonCTA() {
        return headerButtonCTA;
    }

    public String getHeaderButtonText() {
        return headerButtonText;
    }

    public String getHeaderText() {
        return headerText;
    }

    /**
     * Returns the stored list reference itself, or null when setPdfData has not been called.
     */
    public List<CAPdfData> getPdfData() {
        return pdfData;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setHeaderButtonCTA(DynamicCardsCTA headerButtonCTA) {
        this.headerButtonCTA = headerButtonCTA;
    }

    public void setHeaderButtonText(String headerButtonText) {
        this.headerButtonText = headerButtonText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public void setPdfData(List<CAPdfData> pdfData) {
        this.pdfData = pdfData;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }
}
