/*
 * One topic inside a section: id, name and chapters. The database writers iterate its chapters and
 * copy the topic id and name into each tagging row; they do not read its packet_list.
 */
package com.ixsano.modules.practiceV2.m.model;

import java.util.List;

public class PracticeTopic {
    private int topic_id;
    private String name;

    public List<PracticeChapter> getChapter() {
        return chapter;
    }

    private List<PracticeChapter> chapter;
    private List<PracticePacket> packet_list;

    public String getName() {
        return name;
    }

    public List<PracticePacket> getPacket_list() {
        return packet_list;
    }

    public int getTopic_id() {
        return topic_id;
    }
}
