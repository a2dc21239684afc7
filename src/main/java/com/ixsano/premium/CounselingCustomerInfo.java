package com.ixsano.premium;

/**
 * A counselling appointment of the user as the booking status call returns it. The date is
 * "yyyy-MM-dd HH:mm:ss"-style text and start and end are the times shown to the user.
 */
public class CounselingCustomerInfo {
    private String appointment_date;
    private String appointment_start;
    private String appointment_end;
    private String date_modified;

    public String getDate_modified() {
        return date_modified;
    }

    public void setDate_modified(String date_modified) {
        this.date_modified = date_modified;
    }

    public String getAppointment_date() {
        return appointment_date;
    }

    public String getAppointment_start() {
        return appointment_start;
    }

    public String getAppointment_end() {
        return appointment_end;
    }

    public void setAppointment_date(String appointment_date) {
        this.appointment_date = appointment_date;
    }

    public void setAppointment_start(String appointment_start) {
        this.appointment_start = appointment_start;
    }

    public void setAppointment_end(String appointment_end) {
        this.appointment_end = appointment_end;
    }
}
