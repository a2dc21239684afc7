/*
 * Summary of one live test result: the candidate's rank, average and best score, and the number of
 * candidates.
 */
package com.ixsano.model.data.testSeries;

public class LiveTestResultRowItem {
    public int rank,total_candidate;
    public double best_score, avg_score;

    /**
     * avg_score comes before best_score here, so two doubles given in the wrong order still
     * compile.
     */
    public LiveTestResultRowItem(int rank, double avg_score, double best_score, int total_candidate)
    {
        this.rank =rank;
        this.avg_score = avg_score;
        this.best_score= best_score;
        this.total_candidate= total_candidate;
    }
}
