/*
 * Public-field record of a community group, with a few getters. getExamTypeID returns
 * upcomingExamId, so those two names refer to the same value.
 */
package com.ixsano.model.data;

public class CommunityGroupInfo
{
    public int group_id;
    public String name;
    public int sort_id;
    public int status;
    public int lang_id;
    public String date_added;
    public String date_modified;
    public int upcomingExamId;

    public int getExamTypeID()
    {
        return upcomingExamId;
    }

    public int getGroupId() {
        return group_id;
    }

    public String getGroupName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public String getDateModified() {
        return date_modified;
    }
}
