/*
 * One packet in the metadata tree: id, name, url, version, question total and order. The metadata
 * writers copy these fields into a PacketInfoEntity row, and the id and name into a tagging row.
 */
package com.ixsano.modules.practiceV2.m.model;

public class PracticePacket {
    private int packet_id;
    private String packet_name;
    private String url;
    private int version;
    private int total_question;
    private int packet_order;

    public int getPacket_id() {
        return packet_id;
    }

    public String getPacket_name() {
        return packet_name;
    }

    public int getPacket_order() {
        return packet_order;
    }

    public int  getTotal_question() {
        return total_question;
    }

    public String getUrl() {
        return url;
    }

    public int getVersion() {
        return version;
    }
}
