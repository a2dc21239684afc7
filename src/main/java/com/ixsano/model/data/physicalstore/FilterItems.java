/*
 * Wraps an insertion-ordered map from string keys to CommonStoreHomeItem; the getter hands back
 * the held map itself.
 */
package com.ixsano.model.data.physicalstore;

import java.util.LinkedHashMap;

public class FilterItems
{
    private LinkedHashMap<String, CommonStoreHomeItem> data;

    public LinkedHashMap<String, CommonStoreHomeItem> getData() {
        return data;
    }

    public void setData(LinkedHashMap<String, CommonStoreHomeItem> data) {
        this.data = data;
    }
}
