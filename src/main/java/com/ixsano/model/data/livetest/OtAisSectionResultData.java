/*
 * Plain holder of marks for one mock test section and type.
 */
package com.ixsano.model.data.livetest;

public class OtAisSectionResultData
{
    public int guid;
    public int langId;
    public double marks;
    public int mockTestId;
    public int sectionId;
    public int type;
}
