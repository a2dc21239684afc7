/*
 * Plain data for one manufacturer: name, image, sort order and status.
 */
package com.ixsano.sync.mocktests;

public class ManufacturerInfo {
    public int manufacturer_id;
    public String name;
    public String image;
    public int sortOrder;
    public int status;
}
