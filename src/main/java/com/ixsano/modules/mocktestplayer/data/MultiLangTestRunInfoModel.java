/*
 * Describes how a test runs across languages: a map of Integer keys to Integer mock test ids, the
 * test type settings and a multilingual flag, exposed through plain accessors.
 */
package com.ixsano.modules.mocktestplayer.data;

import java.util.Map;

public class MultiLangTestRunInfoModel
{
    /**
     * Null until setLangMockTestIdMap is called; the getter returns this map itself.
     */
    private Map<Integer, Integer> langMockTestIdMap;
    public TestTypeInfoModel testTypeInfo;
    public boolean isMultilingual;

    public Map<Integer, Integer> getLangMockTestIdMap() {
        return langMockTestIdMap;
    }

    public TestTypeInfoModel getTestTypeInfo() {
        return testTypeInfo;
    }

    public boolean isMultilingual() {
        return isMultilingual;
    }

    public void setLangMockTestIdMap(Map<Integer, Integer> langMockTestIdMap) {
        this.langMockTestIdMap = langMockTestIdMap;
    }

    public void setMultilingual(boolean multilingual) {
        isMultilingual = multilingual;
    }

    public void setTestTypeInfo(TestTypeInfoModel testTypeInfo) {
        this.testTypeInfo = testTypeInfo;
    }
}
