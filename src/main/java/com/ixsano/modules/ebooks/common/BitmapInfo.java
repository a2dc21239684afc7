/*
 * Holds one image's pixel height and width, its start and end positions, its resource position and
 * its href, all as public fields the constructor fills.
 */
package com.ixsano.modules.ebooks.common;

/*
stores image information For e.g. bitmap height, width, start, end & resource position
 */
public class BitmapInfo
{
    public int bitmap_height;
    public int bitmap_width;
    public int start;
    public int end;
    public int resource_position;
    public String href;

    /**
     * Arguments come resource position first and height before width, unlike the field order.
     */
    public BitmapInfo(int resource_position, int start,int end, int bitmap_height, int bitmap_width, String href)
    {
        this.bitmap_height = bitmap_height;
        this.bitmap_width = bitmap_width;
        this.start = start;
        this.end = end;
        this.resource_position = resource_position;
        this.href = href;
    }
}
