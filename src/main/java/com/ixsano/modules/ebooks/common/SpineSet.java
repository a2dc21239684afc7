/*
 * Groups one spine index's bitmap and offset records, keyed by string, with a list of integer
 * indexes.
 */
package com.ixsano.modules.ebooks.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SpineSet {

    /**
     * TreeMap iterates keys in string order, so "10" comes before "9".
     */
    public Map<String, BitmapInfo> bitmap_info = new TreeMap<>();
    public Map<String, OffsetInfo> offset_info = new TreeMap<>();
    public List<Integer> bitmap_index_list = new ArrayList<>();
    public int spine_index;

    public SpineSet(int spine_index) {
        this.spine_index = spine_index;
    }
}
