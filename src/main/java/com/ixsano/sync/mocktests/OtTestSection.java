/*
 * Plain data for one test section: name, tag group and direction number.
 */
package com.ixsano.sync.mocktests;

public class OtTestSection {
    public String section_name;
    public int tag_group_id;
    public int direction_no;
    public int section_id;
}
