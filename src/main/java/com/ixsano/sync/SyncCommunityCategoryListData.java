/*
 * Reply holder with a result code and category info keyed by string.
 */
package com.ixsano.sync;

import com.ixsano.model.data.CommunityCategoryInfo;

import java.util.Map;

public class SyncCommunityCategoryListData
{
    public int result;
    public Map<String, CommunityCategoryInfo> categories_info;
}
