/*
 * Describes one row of a test list: its times, name, ids, registration count, instructions, state,
 * result date and time-slot data. Most fields are public and are read or written directly; a few
 * are private and use accessors. Several constructors each fill a different subset of fields.
 * Anything a constructor skips keeps the Java default: 0 for numbers, false for booleans, null for
 * references. Callers must pick the constructor that sets every field the row will later read.
 */
package com.ixsano.modules.aitsRevamp.model;

import com.ixsano.model.data.livetest.OtLiveTestSeriesTimeSlots;

import java.util.Date;

public class AitsListRowItemModel {

    public int ltId;

    public String aitsName;

    public String rdExmInstrctn;

    private String manufacturerName;

    public Date regCloseDate;

    private int productId;

    public boolean isAttempted;

    public boolean isPastAits;

    public int aitsState;

    public int aitsSubCategory;

    public int numOfRgstrn;

    /**
     * Start and end are held as long millisecond values, while the result date and the selected
     * slot start are kept as Date objects.
     */
    public long ltStartDateInMilli;

    public long ltEndDateInMilli;

    public boolean isCallForAttmptd = false;

    /**
     * No constructor sets remainingTime, so it stays 0 until code assigns the public field
     * directly.
     */
    public long remainingTime;

    private Date aitResultDate, selectedTimeSlotStartDate;

    private boolean isRollNumMandatory, isDobMandatory;

    public OtLiveTestSeriesTimeSlots testSeriesTimeSlots;

    /**
     * These four int constants, values 1 to 4, sit beside the int aitsState field. A row built
     * without an aitsState argument keeps 0, which matches none of them.
     */
    public static final int AIT_CONSTANT_YET_TO_START_DOWNLOAD_ENABLE = 1;

    public static final int AIT_CONSTANT_YET_TO_START_TEST_START_DISABLE = 2;

    public static final int AIT_CONSTANT_START_TEST_ENABLE = 3;

    public static final int AIT_CONSTANT_RESULT_DECLARED = 4;

    public boolean isDobMandatory() {
        return isDobMandatory;
    }

    public boolean isRollNumMandatory() {
        return isRollNumMandatory;
    }

    public Date getAitResultDate() {
        return aitResultDate;
    }

    public int getProductId() {
        return productId;
    }

    public Date getSelectedTimeSlotStartDate() {
        return selectedTimeSlotStartDate;
    }

    public void setAitResultDate(Date aitResultDate) {
        this.aitResultDate = aitResultDate;
    }

    /**
     * The setter names drop the "is" prefix: setDobMandatory writes isDobMandatory, and
     * setRollNumMandatory writes isRollNumMandatory.
     */
    public void setDobMandatory(boolean dobMandatory) {
        isDobMandatory = dobMandatory;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setRollNumMandatory(boolean rollNumMandatory) {
        isRollNumMandatory = rollNumMandatory;
    }

    public void setSelectedTimeSlotStartDate(Date selectedTimeSlotStartDate) {
        this.selectedTimeSlotStartDate = selectedTimeSlotStartDate;
    }

    /**
     * Sets only the start time, name, ltId and productId. The end time and aitsState stay 0, and
     * every Date and the time-slot object stay null.
     */
    public AitsListRowItemModel(long ltStartDateInMillisecond, String aitsName, int ltId, int productId ){
        this.ltStartDateInMilli = ltStartDateInMillisecond;
        this.aitsName = aitsName;
        this.ltId = ltId;
        this.productId = productId;
    }

    public AitsListRowItemModel(long ltStartDateInMilli, long ltEndDateInMilli, String aitsName, String manufacturerName, int ltId, int productId, boolean isAttempted, int aitsSubCategory, int aitsState){
        this.ltStartDateInMilli = ltStartDateInMilli;
        this.ltEndDateInMilli = ltEndDateInMilli;
        this.aitsName = aitsName;
        this.manufacturerName = manufacturerName;
        this.ltId = ltId;
        this.productId = productId;
        this.isAttempted = isAttempted;
        this.aitsSubCategory = aitsSubCategory;
        this.aitsState = aitsState;
    }

    /**
     * Same as the nine-argument form but without isAttempted, so isAttempted stays false.
     */
    public AitsListRowItemModel(long ltStartDateInMilli, long ltEndDateInMilli, String aitsName, String manufacturerName, int ltId, int productId, int aitsSubCategory, int aitsState){
        this.ltStartDateInMilli = ltStartDateInMilli;
        this.ltEndDateInMilli = ltEndDateInMilli;
        this.aitsName = aitsName;
        this.manufacturerName = manufacturerName;
        this.ltId = ltId;
        this.productId = productId;
        this.aitsSubCategory = aitsSubCategory;
        this.aitsState = aitsState;
    }

    /**
     * Leaves aitsState at 0, outside the 1 to 4 constant range defined above.
     */
    public AitsListRowItemModel(long ltStartDateInMilli, long ltEndDateInMilli, String aitsName, String manufacturerName, int ltId, int productId, int aitsSubCategory){
        this.ltStartDateInMilli = ltStartDateInMilli;
        this.ltEndDateInMilli = ltEndDateInMilli;
        this.aitsName = aitsName;
        this.manufacturerName = manufacturerName;
        this.ltId = ltId;
        this.productId = productId;
        this.aitsSubCategory = aitsSubCategory;
    }

    /**
     * Only aitsSubCategory is set; every other field keeps its default.
     */
    public AitsListRowItemModel(int aitsSubCategory){
        this.aitsSubCategory = aitsSubCategory;
    }

    /**
     * The fullest form: it also fills regCloseDate and both mandatory flags. It does not set
     * manufacturerName, isAttempted, aitsSubCategory or testSeriesTimeSlots. The examInstruction
     * argument is stored in rdExmInstrctn.
     */
    public AitsListRowItemModel(long ltStartDateInMilli, long ltEndDateInMilli, String aitsName, int numOfRgstrn, String examInstruction, int aitsState, Date regCloseDate, int ltId, boolean isPastAits, Date resultDate, boolean isRollNumMandatory, boolean isDobMandatory, int productId, Date selectedTimeSlotStartDate ){
        this.ltStartDateInMilli = ltStartDateInMilli;
        this.ltEndDateInMilli = ltEndDateInMilli;
        this.aitsName = aitsName;
        this.numOfRgstrn = numOfRgstrn;
        this.rdExmInstrctn = examInstruction;
        this.regCloseDate = regCloseDate;
        this.aitsState = aitsState;
        this.ltId = ltId;
        this.isPastAits = isPastAits;
        this.aitResultDate = resultDate;
        this.isRollNumMandatory = isRollNumMandatory;
        this.isDobMandatory = isDobMandatory;
        this.productId = productId;
        this.selectedTimeSlotStartDate = selectedTimeSlotStartDate;
    }

    /**
     * Takes an OtLiveTestSeriesTimeSlots object in place of regCloseDate and the two flags. So
     * regCloseDate stays null, and isRollNumMandatory and isDobMandatory stay false.
     */
    public AitsListRowItemModel(long ltStartDateInMilli, long ltEndDateInMilli, String aitsName, int numOfRgstrn, String examInstruction, int aitsState, OtLiveTestSeriesTimeSlots otLiveTestSeriesTimeSlots, int ltId, boolean isPastAits, Date resultDate, int productId, Date selectedTimeSlotStartDate){
        this.ltStartDateInMilli = ltStartDateInMilli;
        this.ltEndDateInMilli = ltEndDateInMilli;
        this.aitsName = aitsName;
        this.numOfRgstrn = numOfRgstrn;
        this.rdExmInstrctn = examInstruction;
        this.aitsState = aitsState;
        this.testSeriesTimeSlots = otLiveTestSeriesTimeSlots;
        this.ltId = ltId;
        this.isPastAits = isPastAits;
        this.aitResultDate = resultDate;
        this.productId = productId;
        this.selectedTimeSlotStartDate = selectedTimeSlotStartDate;
    }

}
