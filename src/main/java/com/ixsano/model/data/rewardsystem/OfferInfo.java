/*
 * Plain record for one reward offer: its identity, name and text, start and end dates, usage
 * limits, discounts and installer details, held in public fields. Callers either fill the fields
 * directly after the empty constructor or pass most of them to the full constructor.
 */
package com.ixsano.model.data.rewardsystem;

public class OfferInfo {
    public int offer_id;
    public int status;
    public int discount_type;
    public int required_installation;
    public int uses_total;
    public int uses_customer;
    public double discount;
    public double installer_discount;
    public String name;
    public String description;
    public String date_start;
    public String date_end;
    public String offer_code;
    public String installer_message;
    public String date_added;
    public String date_modified;

    public OfferInfo() {
    }

    /**
     * Copies the arguments into the fields. Both discounts arrive as int and widen to the double
     * fields, so 15 becomes 15.0 and no fraction can be passed this way. uses_customer comes
     * before uses_total in the argument list, the reverse of the field order. status,
     * discount_type, date_added and date_modified are not set here and stay 0 or null.
     */
    public OfferInfo(int offer_id, String name, String description, String date_start,
                     String date_end,
                     int required_installation,
                     int uses_customer,
                     int uses_total, String offer_code,
                     int installerDiscount,
                     String installer_message,
                     int discount)
    {
        this.offer_id = offer_id;
        this.name =name;
        this.description = description;
        this.date_start = date_start;
        this.date_end = date_end;
        this.discount = discount;
        this.required_installation = required_installation;
        this.uses_total = uses_total;
        this.uses_customer = uses_customer;
        this.offer_code  = offer_code;
        this.installer_discount = installerDiscount;
        this.installer_message = installer_message;



    }
}
