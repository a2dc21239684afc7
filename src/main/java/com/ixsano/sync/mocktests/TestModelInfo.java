/*
 * Describes one mock test: its name, ids, launch dates, status, mode flags, template and language,
 * with the template details held in a MockTestTemplateInfo. It appears in the mockTestList fields
 * of SyncProductInfo and SyncProductListData. Every field is public, and most are also wrapped by
 * a getter and setter; isTrial, language, sortOrder and upcomingExamIds have no accessors and are
 * reached directly.
 */
package com.ixsano.sync.mocktests;

import com.ixsano.modules.mocktests.model.MockTestTemplateInfo;

import java.util.List;

public class TestModelInfo {

    /**
     * remainingQ is a plain int with no bounds, and nothing here keeps it non-negative or ties it
     * to a question count.
     */
    public int remainingQ;

    public String modelTestName;

    public int testTypeId;

    /**
     * The launch start and end dates are strings stored as given; this class neither parses them
     * nor checks that the end comes after the start.
     */
    public String testLaunchDate;

    public String testLaunchEndDate;

    public int status;

    public int modelTestId;

    /**
     * singlequestionmode, demo and isTrial are int flags rather than booleans, so nothing limits
     * them to 0 or 1.
     */
    public int singlequestionmode;

    public int mockTestType;

    public int templateId;

    public String dateModified;

    /**
     * Its accessors are gettDateAdded and settDateAdded, which keep the lowercase t after get and
     * set.
     */
    public String tDateAdded;

    public int demo;

    public int isTrial;

    public int language;

    public int sortOrder;

    /**
     * Holds the reference passed to setTemplateData; templateId above is a separate int, and
     * nothing here keeps the two consistent.
     */
    public MockTestTemplateInfo templateData;

    public List<Integer> upcomingExamIds;



    public TestModelInfo() {

    }

    public int getRemainingQ() {
        return remainingQ;
    }

    public void setRemainingQ(int remainingQ) {
        this.remainingQ = remainingQ;
    }

    public String getModelTestName() {
        return modelTestName;
    }

    public void setModelTestName(String modelTestName) {
        this.modelTestName = modelTestName;
    }

    public int getTestTypeId() {
        return testTypeId;
    }

    public void setTestTypeId(int testTypeId) {
        this.testTypeId = testTypeId;
    }

    public String getTestLaunchDate() {
        return testLaunchDate;
    }

    public void setTestLaunchDate(String testLaunchDate) {
        this.testLaunchDate = testLaunchDate;
    }

    public String getTestLaunchEndDate() {
        return testLaunchEndDate;
    }

    public void setTestLaunchEndDate(String testLaunchEndDate) {
        this.testLaunchEndDate = testLaunchEndDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getModelTestId() {
        return modelTestId;
    }

    public void setModelTestId(int modelTestId) {
        this.modelTestId = modelTestId;
    }

    public int getSinglequestionmode() {
        return singlequestionmode;
    }

    public void setSinglequestionmode(int singlequestionmode) {
        this.singlequestionmode = singlequestionmode;
    }

    public int getMockTestType() {
        return mockTestType;
    }

    public void setMockTestType(int mockTestType) {
        this.mockTestType = mockTestType;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public String getDateModified() {
        return dateModified;
    }

    public void setDateModified(String dateModified) {
        this.dateModified = dateModified;
    }

    public String gettDateAdded() {
        return tDateAdded;
    }

    public void settDateAdded(String tDateAdded) {
        this.tDateAdded = tDateAdded;
    }

    public int getDemo() {
        return demo;
    }

    public void setDemo(int demo) {
        this.demo = demo;
    }

    public MockTestTemplateInfo getTemplateData() {
        return templateData;
    }

    public void setTemplateData(MockTestTemplateInfo templateData) {
        this.templateData = templateData;
    }
}
