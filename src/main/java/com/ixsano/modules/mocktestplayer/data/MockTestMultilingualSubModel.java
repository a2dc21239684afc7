/*
 * Mutable holder bundling a test's template data, its multilingual run info and its synced test
 * data into one object, with plain getters and setters over public fields.
 */
package com.ixsano.modules.mocktestplayer.data;

import com.ixsano.modules.mocktests.model.MockTestTemplateData;
import com.ixsano.sync.mocktests.SyncMockTestData;

public class MockTestMultilingualSubModel
{
    /**
     * All three fields start null and are filled only through the setters or direct assignment;
     * callers must check for null before use.
     */
    public MockTestTemplateData mockTestTemplateData = null;
    public MultiLangTestRunInfoModel multiLangTestRunInfoModel = null;
    public SyncMockTestData syncMockTestData = null;

    public MockTestTemplateData getMockTestTemplateData() {
        return mockTestTemplateData;
    }

    public MultiLangTestRunInfoModel getMultiLangTestRunInfoModel() {
        return multiLangTestRunInfoModel;
    }

    public SyncMockTestData getSyncMockTestData() {
        return syncMockTestData;
    }

    public void setMockTestTemplateData(MockTestTemplateData mockTestTemplateData) {
        this.mockTestTemplateData = mockTestTemplateData;
    }

    public void setMultiLangTestRunInfoModel(MultiLangTestRunInfoModel multiLangTestRunInfoModel) {
        this.multiLangTestRunInfoModel = multiLangTestRunInfoModel;
    }

    public void setSyncMockTestData(SyncMockTestData syncMockTestData) {
        this.syncMockTestData = syncMockTestData;
    }
}
