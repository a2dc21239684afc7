/*
 * Describes an ask-and-answer push notification as a Gson-mapped object, with plain getters and
 * setters for each field. Every private field is bound to a snake_case JSON key through
 * @SerializedName. The target customer ids, a nested CustomerInfo, and the notification's id,
 * language, status, title, type and sub-type travel together in one object.
 */
package com.ixsano.model.data.askanswer;

import com.ixsano.model.data.profile.CustomerInfo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GcmAskAnswerNotification {

    /**
     * Gson matches the annotation's key, not the field name, so renaming a field does not change
     * the JSON key it reads or writes.
     */
    @SerializedName("customer_ids")
    private List<Integer> customerIds;
    @SerializedName("customer_info")
    private CustomerInfo customerInfo;
    /**
     * The numeric fields are boxed Integers, so a key absent from the JSON leaves them null, and
     * unboxing them then throws NullPointerException.
     */
    @SerializedName("notification_id")
    private Integer notificationId;
    @SerializedName("notification_language_id")
    private Integer notificationLanguageId;
    @SerializedName("notification_status")
    private Integer notificationStatus;
    @SerializedName("notification_title")
    private String notificationTitle;
    @SerializedName("notification_type")
    private Integer notificationType;
    /**
     * Unlike the other ids, the question id is held as a String.
     */
    @SerializedName("question_id")
    private String questionId;
    @SerializedName("sub_type_id")
    private Integer subTypeId;

    /**
     * Returns the stored list itself, so any change the caller makes alters this object's list.
     */
    public List<Integer> getCustomerIds() {
        return customerIds;
    }

    public CustomerInfo getCustomerInfo() {
        return customerInfo;
    }

    public Integer getNotificationId() {
        return notificationId;
    }

    public Integer getNotificationLanguageId() {
        return notificationLanguageId;
    }

    public Integer getNotificationStatus() {
        return notificationStatus;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public Integer getNotificationType() {
        return notificationType;
    }

    public String getQuestionId() {
        return questionId;
    }

    public Integer getSubTypeId() {
        return subTypeId;
    }

    public void setCustomerIds(List<Integer> customerIds) {
        this.customerIds = customerIds;
    }

    public void setCustomerInfo(CustomerInfo customerInfo) {
        this.customerInfo = customerInfo;
    }

    public void setNotificationId(Integer notificationId) {
        this.notificationId = notificationId;
    }

    public void setNotificationLanguageId(Integer notificationLanguageId) {
        this.notificationLanguageId = notificationLanguageId;
    }

    public void setNotificationStatus(Integer notificationStatus) {
        this.notificationStatus = notificationStatus;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public void setNotificationType(Integer notificationType) {
        this.notificationType = notificationType;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setSubTypeId(Integer subTypeId) {
        this.subTypeId = subTypeId;
    }

}
