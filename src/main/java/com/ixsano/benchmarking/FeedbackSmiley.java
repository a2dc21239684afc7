package com.ixsano.benchmarking;

/**
 * One smiley option of a feedback card: its label and whether the user picked it (1) or not (0).
 */
public class FeedbackSmiley {
    private String name;

    private int status;

    public String getName () {
        return name;
    }

    public void setName (String name) {
        this.name = name;
    }

    public int getStatus () {
        return status;
    }

    public void setStatus (int status) {
        this.status = status;
    }
}
