/*
 * Final string names for the ot_direction table and its columns; direction_id matches
 * TableMockTestData.Direction_Id.
 */
package com.ixsano.databases.tables;

public class TableDirections
{
    public static final String OtDirection = "ot_direction";
    public static final String DirectionId = "direction_id";
    public static final String DirectionName = "direction_name";
    public static final String Direction_Text = "direction_text";
}
