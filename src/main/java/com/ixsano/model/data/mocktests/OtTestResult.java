/*
 * Holds the fields of one stored test result row, with no behavior.
 */
package com.ixsano.model.data.mocktests;

public class OtTestResult {
    public int customerId;
    public int modelTestId;
    public int langId;
    public String resultData;
    public int finished;
    public String submitTime;
}
