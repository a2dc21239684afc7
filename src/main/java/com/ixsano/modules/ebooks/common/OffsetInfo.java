package com.ixsano.modules.ebooks.common;

/*
This class stores the offset information about the image & required to decide wheather the image is on same page or different page
 */
public class OffsetInfo
{
    public int start;
    public int end;
    public int page_number;

    /**
     * Page number comes first, then the start and end offsets.
     */
    public OffsetInfo(int page_number, int start, int end)
    {
        this.page_number = page_number;
        this.start = start;
        this.end = end;
    }
}
