/*
 * Holds a customer's profile as a mutable bean whose accessors store and return values unchanged,
 * with no checks or conversions. Dates and exam lists are kept as raw strings, choice values as
 * ints, and the two verification flags as nullable Integers. isPremiumAccount is public, so it can
 * be read or written directly as well as through its getter and setter, and both paths touch the
 * same field.
 */
package com.ixsano.model.data.profile;

import java.util.Map;

/**
 * The customer part of the user profile: contact details, verification flags, study details and premium state.
 */
public class CustomerInfo {

    /**
     * This field is named with underscores, as are contact_num, date_added and profile_image, and
     * their accessors use the same spelling, for example getCustomer_id.
     */
    private int customer_id;
    private String name;
    private String email;
    private String contact_num;
    private String city;
    private String currentCity;
    /**
     * The birth date and date_added are plain strings; nothing here parses or checks their format,
     * so an empty or badly formed value is stored as given.
     */
    private String dateofbirth;
    private String date_added;
    private String profile_image;
    /**
     * These choice fields are ints that stay 0 when never set, so an unset value cannot be told
     * apart from a stored 0.
     */
    private int gender;
    private int isWorking;
    private int isEmployed;
    private int qualificationType;
    private int modeOfStudy;
    private int examAttempted;
    /**
     * This flag is a boxed Integer, so it may be null as well as a number; assigning
     * getTelephoneVerified or getEmailVerified to an int while the value is null throws a
     * NullPointerException.
     */
    private Integer telephoneVerified;
    private Integer emailVerified;
    private String language;
    /**
     * examcategory and upcomingExams stay single strings, and nothing here splits them into a
     * list.
     */
    private String examcategory;
    private String upcomingExams;
    private int defaultExamTypeId;
    /**
     * The map is held by reference: the setter keeps the caller's map and the getter hands the
     * same one back, so edits on either side are shared. It is null until set.
     */
    private Map<Integer, Integer> defaultUpcomingExamsMap;
    /**
     * The premium account's start and expiry are kept as strings, and nothing here compares them
     * with isPremiumAccount or the current time.
     */
    private String premiumAccountStart;
    private String premiumAccountExpired;
    /**
     * Unlike the other fields this one is a public int; it stays 0 until set.
     */
    public int isPremiumAccount;

    public int getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(int customer_id) {
        this.customer_id = customer_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getContact_num() {
        return contact_num;
    }

    public void setContact_num(String contact_num) {
        this.contact_num = contact_num;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCurrentCity() {
        return currentCity;
    }

    public void setCurrentCity(String currentCity) {
        this.currentCity = currentCity;
    }

    public String getDateofbirth() {
        return dateofbirth;
    }

    public void setDateofbirth(String dateofbirth) {
        this.dateofbirth = dateofbirth;
    }

    public String getDate_added() {
        return date_added;
    }

    public void setDate_added(String date_added) {
        this.date_added = date_added;
    }

    public String getProfile_image() {
        return profile_image;
    }

    public void setProfile_image(String profile_image) {
        this.profile_image = profile_image;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getIsWorking() {
        return isWorking;
    }

    public void setIsWorking(int isWorking) {
        this.isWorking = isWorking;
    }

    public int getIsEmployed() {
        return isEmployed;
    }

    public void setIsEmployed(int isEmployed) {
        this.isEmployed = isEmployed;
    }

    public int getQualificationType() {
        return qualificationType;
    }

    public void setQualificationType(int qualificationType) {
        this.qualificationType = qualificationType;
    }

    public int getModeOfStudy() {
        return modeOfStudy;
    }

    public void setModeOfStudy(int modeOfStudy) {
        this.modeOfStudy = modeOfStudy;
    }

    public int getExamAttempted() {
        return examAttempted;
    }

    public void setExamAttempted(int examAttempted) {
        this.examAttempted = examAttempted;
    }

    public Integer getTelephoneVerified() {
        return telephoneVerified;
    }

    public void setTelephoneVerified(Integer telephoneVerified) {
        this.telephoneVerified = telephoneVerified;
    }

    public Integer getEmailVerified() {
        return emailVerified;
    }

    public void setEmailVerified(Integer emailVerified) {
        this.emailVerified = emailVerified;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getExamcategory() {
        return examcategory;
    }

    public void setExamcategory(String examcategory) {
        this.examcategory = examcategory;
    }

    public String getUpcomingExams() {
        return upcomingExams;
    }

    public void setUpcomingExams(String upcomingExams) {
        this.upcomingExams = upcomingExams;
    }

    public int getDefaultExamTypeId() {
        return defaultExamTypeId;
    }

    public void setDefaultExamTypeId(int defaultExamTypeId) {
        this.defaultExamTypeId = defaultExamTypeId;
    }

    public Map<Integer, Integer> getDefaultUpcomingExamsMap() {
        return defaultUpcomingExamsMap;
    }

    public void setDefaultUpcomingExamsMap(Map<Integer, Integer> defaultUpcomingExamsMap) {
        this.defaultUpcomingExamsMap = defaultUpcomingExamsMap;
    }

    public String getPremiumAccountStart() {
        return premiumAccountStart;
    }

    public void setPremiumAccountStart(String premiumAccountStart) {
        this.premiumAccountStart = premiumAccountStart;
    }

    public String getPremiumAccountExpired() {
        return premiumAccountExpired;
    }

    public void setPremiumAccountExpired(String premiumAccountExpired) {
        this.premiumAccountExpired = premiumAccountExpired;
    }

    public int getIsPremiumAccount() {
        return isPremiumAccount;
    }

    public void setIsPremiumAccount(int isPremiumAccount) {
        this.isPremiumAccount = isPremiumAccount;
    }

    /** The customer's display name, as the ask-and-answer notifications read it. */
    public String getCustomer_name() {
        // Reads the same name field as getName, so setName changes both results.
        return name;
    }
}
