/*
 * Holds one serializable tag group entry with a name, an id and optionally qc_id. The two-argument
 * constructor leaves qc_id at 0, and getQuestionBankId returns qc_id under a different name.
 */
package com.ixsano.view.rowitems;

import java.io.Serializable;

public class QBTagGroupChildNameRowItem implements Serializable {
    public int tag_group_id;
    public String tag_group_name;
    public int qc_id;

    public QBTagGroupChildNameRowItem(String tag_group_name, int tag_group_id) {
        this.tag_group_name = tag_group_name;
        this.tag_group_id = tag_group_id;
    }
    public QBTagGroupChildNameRowItem(String tag_group_name, int tag_group_id, int qc_id) {
        this.tag_group_name = tag_group_name;
        this.tag_group_id = tag_group_id;
        this.qc_id = qc_id;
    }

    public int getTag_group_id() {
        return tag_group_id;
    }

    public String getTag_group_name() {
        return tag_group_name;
    }

    public int getQuestionBankId() {
        return qc_id;
    }


}
