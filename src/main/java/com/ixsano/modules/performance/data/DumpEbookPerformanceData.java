/*
 * A holder for one user's ebook performance record: the ebook id, pid, language id, user id, and a
 * map of attempts to EbookTimeTracker values. The boxed ids can be null, while langid defaults to
 * zero.
 */
package com.ixsano.modules.performance.data;

import java.util.LinkedHashMap;

public class DumpEbookPerformanceData {

    private Integer ebook_id;
    private Integer pid;
    private int langid;
    private String userid;
    /**
     * A LinkedHashMap iterates in the order keys were first inserted, so the attempts come back in
     * the order they were added.
     */
    private LinkedHashMap<Integer,EbookTimeTracker> attempt;

    public Integer getEbook_id() {
        return ebook_id;
    }

    public void setEbook_id(Integer ebook_id) {
        this.ebook_id = ebook_id;
    }

    public Integer getPid() {
        return pid;
    }

    public void setPid(Integer pid) {
        this.pid = pid;
    }

    public int getLangid() {
        return langid;
    }

    public void setLangid(int langid) {
        this.langid = langid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public LinkedHashMap<Integer, EbookTimeTracker> getAttempt() {
        return attempt;
    }

    public void setAttempt(LinkedHashMap<Integer, EbookTimeTracker> attempt) {
        this.attempt = attempt;
    }
}
