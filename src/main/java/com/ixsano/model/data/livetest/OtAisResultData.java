/*
 * Plain field holder for one mock test result entry: name, institute, marks, status.
 */
package com.ixsano.model.data.livetest;

public class OtAisResultData
{
    public int fromOt;
    public int guid;
    public String institute;
    public int langId;
    public double marks;
    public int mockTestId;
    public String name;
    public String profileUrl;
    public int status;
}
