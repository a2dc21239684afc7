/*
 * Read, favourite and answer state of one question in the dump.
 */
package com.ixsano.analytics.dataCollection.QBData;

public class QueDetailForDump {

    public int question_id;
    public boolean is_read;
    public boolean is_fav;
    public String answer;

    /**
     * Takes is_fav before is_read, the reverse of the field order.
     */
    public QueDetailForDump(int question_id, boolean is_fav, boolean is_read, String answer) {
        this.question_id = question_id;
        this.is_read = is_read;
        this.is_fav = is_fav;
        this.answer = answer;
    }

}
