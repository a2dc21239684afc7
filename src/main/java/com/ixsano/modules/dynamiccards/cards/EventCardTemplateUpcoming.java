/*
 * Stores the contents of an upcoming-event card: header, title, date and sub-description text,
 * plus four text-and-CTA pairs (cut-off, schedule, study material and exam info). It also holds a
 * bottom button with its CTA, a whole-card CTA, a close CTA and a flag for the bottom layout. Each
 * field has its own plain accessor pair, so nothing ties a text to its CTA; a caller that sets one
 * half of a pair must set the other too. Unset fields read back as null, or false for the flag.
 */
package com.ixsano.modules.dynamiccards.cards;

public class EventCardTemplateUpcoming extends DynamicCardsBaseRow {

    private DynamicCardsCTA bottomButtonCTA;
    private String bottomButtonText;
    private DynamicCardsCTA cardCTA;
    private DynamicCardsCTA crossCTA;
    /**
     * The cuttOff spelling is carried into getCuttOffCTA, setCuttOffCTA, getCuttOffText and
     * setCuttOffText, so callers must use it exactly.
     */
    private DynamicCardsCTA cuttOffCTA;
    private String cuttOffText;
    /**
     * The schedule, study-material and exam-info texts and CTAs follow the same scheme as the
     * cut-off pair: two independent fields per entry, with no check that both are present.
     */
    private DynamicCardsCTA scheduleCTA;
    private String scheduleText;
    private DynamicCardsCTA studyMaterialCTA;
    private String studyMaterialText;
    /**
     * Only a String date is kept; this class has no start or end Date. Nothing here can compare it
     * with a time or order two events by it.
     */
    private String eventDate;
    private String eventSubDescription;
    private DynamicCardsCTA examInfoCTA;
    private String examInfoText;
    private String headerText;
    /**
     * Defaults to false. Nothing forces it true when bottomButtonText or bottomButtonCTA is set,
     * so the flag and the button fields can disagree.
     */
    private boolean isBottomLayoutAvailable;
    private String titleText;

    public DynamicCardsCTA getBottomButtonCTA() {
        return bottomButtonCTA;
    }

    public String getBottomButtonText() {
        return bottomButtonText;
    }

    public DynamicCardsCTA getCardCTA() {
        return cardCTA;
    }

    public DynamicCardsCTA getCrossCTA() {
        return crossCTA;
    }

    public DynamicCardsCTA getCuttOffCTA() {
        return cuttOffCTA;
    }

    public String getCuttOffText() {
        return cuttOffText;
    }

    public String getEventDate() {
        return eventDate;
    }

    public String getEventSubDescription() {
        return eventSubDescription;
    }

    public DynamicCardsCTA getExamInfoCTA() {
        return examInfoCTA;
    }

    public String getExamInfoText() {
        return examInfoText;
    }

    public String getHeaderText() {
        return headerText;
    }

    public DynamicCardsCTA getScheduleCTA() {
        return scheduleCTA;
    }

    public String getScheduleText() {
        return scheduleText;
    }

    public DynamicCardsCTA getStudyMaterialCTA() {
        return studyMaterialCTA;
    }

    public String getStudyMaterialText() {
        return studyMaterialText;
    }

    public String getTitleText() {
        return titleText;
    }

    public boolean isBottomLayoutAvailable() {
        return isBottomLayoutAvailable;
    }

    public void setBottomButtonCTA(DynamicCardsCTA bottomButtonCTA) {
        this.bottomButtonCTA = bottomButtonCTA;
    }

    public void setBottomButtonText(String bottomButtonText) {
        this.bottomButtonText = bottomButtonText;
    }

    /**
     * The parameter has the same name as the field, so the this. prefix is what makes the
     * assignment reach the field instead of the parameter.
     */
    public void setBottomLayoutAvailable(boolean isBottomLayoutAvailable) {
        this.isBottomLayoutAvailable = isBottomLayoutAvailable;
    }

    public void setCardCTA(DynamicCardsCTA cardCTA) {
        this.cardCTA = cardCTA;
    }

    public void setCrossCTA(DynamicCardsCTA crossCTA) {
        this.crossCTA = crossCTA;
    }

    public void setCuttOffCTA(DynamicCardsCTA cuttOffCTA) {
        this.cuttOffCTA = cuttOffCTA;
    }

    public void setCuttOffText(String cuttOffText) {
        this.cuttOffText = cuttOffText;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    public void setEventSubDescription(String eventSubDescription) {
        this.eventSubDescription = eventSubDescription;
    }

    public void setExamInfoCTA(DynamicCardsCTA examInfoCTA) {
        this.examInfoCTA = examInfoCTA;
    }

    public void setExamInfoText(String examInfoText) {
        this.examInfoText = examInfoText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public void setScheduleCTA(DynamicCardsCTA scheduleCTA) {
        this.scheduleCTA = scheduleCTA;
    }

    public void setScheduleText(String scheduleText) {
        this.scheduleText = scheduleText;
    }

    public void setStudyMaterialCTA(DynamicCardsCTA studyMaterialCTA) {
        this.studyMaterialCTA = studyMaterialCTA;
    }

    public void setStudyMaterialText(String studyMaterialText) {
        this.studyMaterialText = studyMaterialText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

}
