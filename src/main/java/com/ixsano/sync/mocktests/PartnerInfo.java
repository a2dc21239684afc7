/*
 * Partner details with a result and message, and a linked manufacturer id.
 */
package com.ixsano.sync.mocktests;

public class PartnerInfo {
    public int user_id;
    public String name;
    public String description;
    public String logo;
    public String url;
    public String message;
    public int result;
    public int manufacturer_id;
}
