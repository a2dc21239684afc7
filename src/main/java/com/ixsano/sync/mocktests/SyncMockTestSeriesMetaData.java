/*
 * Bundles a result code, a message and counters with six string-keyed maps of test types,
 * sections, templates, directions, tags and tag groups. The TagInfo and TagGroupInfo values refer
 * to each other through arrays of integer ids.
 */
package com.ixsano.sync.mocktests;

import java.util.Map;

public class SyncMockTestSeriesMetaData {
    public int result;
    public String message;
    public int total_count;
    public int total_mock_test_series_updates_left;
    public int last_test_type_id;
    public int total_test_series_left;
    public Map<String,TestTypeData> test_type_info;
    public Map<String,OtTestSection> section_info;
    public Map<String,OtTestTemplate> template_info;
    public Map<String,DirectionInfo> direction_info;
    public Map<String,TagInfo> tag_info;
    public Map<String,TagGroupInfo> tag_group_info;

    public SyncMockTestSeriesMetaData(){

    }
}
