/*
 * Top-level question bank dump: the user id and the list of per-bank entries.
 */
package com.ixsano.analytics.dataCollection.QBData;

import java.util.ArrayList;

public class QuestionBankDumpData {
    public int user_id;
    public ArrayList<DumpQB> dump_qb;

    /**
     * Stores the customer id in user_id.
     */
    public void setCustomer_id(int customer_id) {
        this.user_id = customer_id;
    }

    public void setDump_qb(ArrayList<DumpQB> data) {
        this.dump_qb = data;
    }

}
