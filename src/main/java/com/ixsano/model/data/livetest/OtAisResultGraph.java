/*
 * Plain holder of graph data text for one mock test section.
 */
package com.ixsano.model.data.livetest;

public class OtAisResultGraph
{
    public String data;
    public int langId;
    public int mockTestId;
    public int sectionId;
    public int type;
}
