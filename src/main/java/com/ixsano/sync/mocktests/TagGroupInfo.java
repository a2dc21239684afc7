/*
 * Names a tag group and lists the ids of its member tags as an int array.
 */
package com.ixsano.sync.mocktests;

public class TagGroupInfo {
    public String tag_group_name;
    public int tag_group_id;
    public int[] tag_ids;

    public TagGroupInfo() {

    }
}
