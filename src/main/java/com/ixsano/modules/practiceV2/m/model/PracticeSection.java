/*
 * One section of an exam: id, name, topics and a packet list. practice_mode and sort_order are
 * kept as strings. The metadata writers parse those strings with Integer.parseInt in one path and
 * through Double in the other, so "2" works in both paths but "2.0" works only in the second.
 */
package com.ixsano.modules.practiceV2.m.model;

import java.util.List;

public class PracticeSection {
    private int section_id;

    private String name;
    private String practice_mode;
    private String sort_order;

    public void setPractice_mode( String practice_mode ) {
        this.practice_mode = practice_mode;
    }

    public void setSort_order( String sort_order ) {
        this.sort_order = sort_order;
    }

    public String getSort_order() {

        return sort_order;
    }

    public String getPractice_mode() {

        return practice_mode;
    }
    private List<PracticeTopic> topic;

    public String getName() {
        return name;
    }

    public List<PracticePacket> getPacket_list() {
        return packet_list;
    }

    public int getSection_id() {
        return section_id;
    }

    public List<PracticeTopic> getTopic() {
        return topic;
    }

    /**
     * The database writers reach packets through topics and chapters, not through this list.
     */
    private List<PracticePacket> packet_list;
}
