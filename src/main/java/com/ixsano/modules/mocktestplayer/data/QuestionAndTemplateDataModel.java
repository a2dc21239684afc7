/*
 * Groups template data and synced test data per language id. addModels stores one pair for each
 * language in a map, and the inner ModelSubClass holds that pair.
 */
package com.ixsano.modules.mocktestplayer.data;

import com.ixsano.modules.mocktests.model.MockTestTemplateData;
import com.ixsano.sync.mocktests.SyncMockTestData;

import java.util.HashMap;
import java.util.Map;

public class QuestionAndTemplateDataModel
{
    /**
     * Keyed by language id; starts empty and is only added to through addModels.
     */
    private Map<Integer, ModelSubClass> modelSubClassMap = new HashMap<Integer, ModelSubClass>();

    /**
     * An inner (non-static) class, so each instance is tied to the enclosing model object.
     */
    public class ModelSubClass
    {
        public MockTestTemplateData mockTestTemplateData;
        public SyncMockTestData syncMockTestData;

        public ModelSubClass(MockTestTemplateData mockTestTemplateData, SyncMockTestData syncMockTestData)
        {
            this.mockTestTemplateData = mockTestTemplateData;
            this.syncMockTestData = syncMockTestData;
        }

        public MockTestTemplateData getMockTestTemplateData() {
            return mockTestTemplateData;
        }

        public SyncMockTestData getSyncMockTestData() {
            return syncMockTestData;
        }

        public void setMockTestTemplateData(MockTestTemplateData mockTestTemplateData) {
            this.mockTestTemplateData = mockTestTemplateData;
        }

        public void setSyncMockTestData(SyncMockTestData syncMockTestData) {
            this.syncMockTestData = syncMockTestData;
        }
    }

    public void addModels(int langId, MockTestTemplateData mockTestTemplateData, SyncMockTestData syncMockTestData)
    {
        // A second call with the same langId replaces the earlier pair, so at most one pair is
        // kept per language.
        modelSubClassMap.put(langId, new ModelSubClass(mockTestTemplateData, syncMockTestData));
    }

    public Map<Integer, ModelSubClass> getModelSubClassMap() {
        return modelSubClassMap;
    }
}
