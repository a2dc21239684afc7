/*
 * Plain data for one direction: its id, name and text.
 */
package com.ixsano.sync.mocktests;

public class DirectionInfo {
    public int direction_id;
    public String direction_name;
    public String direction_text;
}
