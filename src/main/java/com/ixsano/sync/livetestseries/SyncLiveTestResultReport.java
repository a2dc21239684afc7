/*
 * Holds one live test result report as plain data: the candidate's own result, their rank among
 * the total candidates, the best and average scores, and lists of toppers, graph points and
 * sectional toppers.
 */
package com.ixsano.sync.livetestseries;

import com.ixsano.model.data.livetest.OtAisResultData;
import com.ixsano.model.data.livetest.OtAisResultGraph;
import com.ixsano.model.data.livetest.OtAisSectionResultData;
import com.ixsano.model.data.mocktests.OtTestResult;

import java.util.List;

public class SyncLiveTestResultReport {
    public String errorCode;
    public String responseMessage;

    public OtTestResult testResult;
    public long totalCandidates;
    public long rank;

    public double bestScore;
    public double avgMarks;

    public List<OtAisResultData> toppersList;
    public List<OtAisResultGraph> resultGraph;
    public List<OtAisSectionResultData> toppersSectionalList;
}
