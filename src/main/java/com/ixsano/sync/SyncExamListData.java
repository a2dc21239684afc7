/*
 * Reply holder for exam listing data: exam types, sub-exams keyed by string, tag groups and tags.
 * Three lists of CommonStoreHomeItem hold upcoming exams, a shared tag group tree and
 * manufacturers. Two counters track the results left for exams and for sub-exams.
 */
package com.ixsano.sync;

import com.ixsano.model.data.SubExamInfo;
import com.ixsano.model.data.TagGroupInfo;
import com.ixsano.model.data.TagsInfo;
import com.ixsano.model.data.physicalstore.CommonStoreHomeItem;
import com.ixsano.sync.mocktests.ExamTypeInfo;

import java.util.List;
import java.util.Map;

public class SyncExamListData
{
    public String errorCode;
    public int totalResultLeft;
    public int totalSubExamResultLeft;
    public String responseMessage;
    public List<ExamTypeInfo> examList;

    public Map<String, SubExamInfo> subExamMap;

    public List<CommonStoreHomeItem> upcomingExamData;

    public List<CommonStoreHomeItem> tagGroupTreeCommon;

    public List<TagGroupInfo> tagGroupTree;

    public List<TagsInfo> tagInfoTree;

    public List<CommonStoreHomeItem> manufacturers;

}
