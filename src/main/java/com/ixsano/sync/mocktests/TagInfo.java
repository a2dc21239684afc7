/*
 * Describes one tag: its name, display text, parent tag id, int flags and the ids of the groups it
 * belongs to.
 */
package com.ixsano.sync.mocktests;

public class TagInfo {
    public String tag_name;
    public int tag_id;
    public int[] tag_group_ids;
    public String display_text;
    public int parent_tag_id;
    public int active;
    public int taggable;
    public TagInfo() {

    }
}
