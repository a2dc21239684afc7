/*
 * Groups the three lists that make up one mock test template: template info, section info and
 * mapped tags. The fields are public and capitalised, and the setters store the given list
 * references directly. SectionInfo is a LinkedList while the other two are ArrayLists. toString
 * prints each list through its elements' toString, and prints "null" for a list never set.
 */
package com.ixsano.modules.mocktests.model;

import java.util.ArrayList;
import java.util.LinkedList;

public class MockTestTemplateData {

    public ArrayList<MockTestTemplateInfo> TemplateInfo;

    public LinkedList<MockTestSectionInfo> SectionInfo;

    public ArrayList<MockTestMappedTag> MappedTag;

    public ArrayList<MockTestMappedTag> getMappedTag() {
        return MappedTag;
    }

    public LinkedList<MockTestSectionInfo> getSectionInfo() {
        return SectionInfo;
    }

    public ArrayList<MockTestTemplateInfo> getTemplateInfo() {
        return TemplateInfo;
    }

    public void setMappedTag(ArrayList<MockTestMappedTag> mappedTag) {
        this.MappedTag = mappedTag;
    }

    public void setSectionInfo(LinkedList<MockTestSectionInfo> SectionInfo) {
        this.SectionInfo = SectionInfo;
    }

    public void setTemplateInfo(ArrayList<MockTestTemplateInfo> TemplateInfo) {
        this.TemplateInfo = TemplateInfo;
    }

    @Override
    public String toString ()
    {
        // MockTestSectionInfo and MockTestTemplateInfo do not override toString, so their elements
        // print as class name and hash. Only the MockTestMappedTag entries show field values.
        return "ClassMockTestTemplateData [MockTestMappedTag = "+MappedTag+", MockTestTemplateInfo = "+TemplateInfo+", MockTestSectionInfo = "+SectionInfo+"]";
    }
    
}
