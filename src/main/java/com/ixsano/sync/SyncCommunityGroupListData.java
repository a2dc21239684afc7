/*
 * Reply holder with a result code, a message and group info keyed by string.
 */
package com.ixsano.sync;

import com.ixsano.model.data.CommunityGroupInfo;

import java.util.Map;

public class SyncCommunityGroupListData
{
    public int result;
    public Map<String, CommunityGroupInfo> group_info;
    public String message;
}
