/*
 * Carries one record's id, name, manufacturer name and three dates: start, end and result. It can
 * be built empty and filled by setters, or filled all at once through the six-argument
 * constructor.
 */
package com.ixsano.modules.aitsRevamp.model;

import java.util.Date;

public class AitsInfoModel {

    /**
     * Getters return the same Date objects that were passed in, so changing one from outside also
     * changes this model.
     */
    private Date ltResultDate, ltEndDate, ltStartDate;
    private int ltId;
    private String ltName, manufacturerName;

    public AitsInfoModel(){

    }

    public Date getLtEndDate(){
        return ltEndDate;
    }

    public int getLtId() {
        return ltId;
    }

    public String getLtName() {
        return ltName;
    }

    public Date getLtResultDate() {
        return ltResultDate;
    }

    public Date getLtStartDate() {
        return ltStartDate;
    }

    public String getManufacturerName() {
        return manufacturerName;
    }

    public void setLtEndDate(Date ltEndDate){
        this.ltEndDate = ltEndDate;
    }

    public void setLtId(int ltId) {
        this.ltId = ltId;
    }

    public void setLtName(String ltName) {
        this.ltName = ltName;
    }

    public void setLtResultDate(Date ltResultDate) {
        this.ltResultDate = ltResultDate;
    }

    public void setLtStartDate(Date ltStartDate) {
        this.ltStartDate = ltStartDate;
    }

    public void setManufacturerName(String manufacturerName) {
        this.manufacturerName = manufacturerName;
    }

    /**
     * Argument order is ltResultDate, then ltStartDate, then ltEndDate. All three are Date, so
     * passing them in the wrong order still compiles and quietly swaps the values.
     */
    public AitsInfoModel(int ltId, String ltName, Date ltResultDate, Date ltStartDate, Date ltEndDate, String manufacturerName){
        this.ltId = ltId;
        this.ltName = ltName;
        this.ltResultDate = ltResultDate;
        this.ltStartDate = ltStartDate;
        this.ltEndDate = ltEndDate;
        this.manufacturerName = manufacturerName;
    }

}
