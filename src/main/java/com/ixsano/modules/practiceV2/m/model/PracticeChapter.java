/*
 * Read-only chapter record with an id, a name and its packet list. It has getters only, so its
 * values must be set by direct field access.
 */
package com.ixsano.modules.practiceV2.m.model;

import java.util.List;

public class PracticeChapter {
    private int chapter_id;
    private String name;
    private List<PracticePacket> packet_list;

    public int getChapter_id() {
        return chapter_id;
    }

    public String getName() {
        return name;
    }

    public List<PracticePacket> getPacket_list() {
        return packet_list;
    }
}
