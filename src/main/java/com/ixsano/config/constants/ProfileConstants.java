/*
 * Holds integer and string codes for the profile screens: request ids, section types, OTP types,
 * address types, task codes and selection request codes. Each block is its own numbering, and some
 * values repeat across blocks, such as 100 and 12. A code is therefore only meaningful next to its
 * block.
 */
package com.ixsano.config.constants;

/**
 * constants related to profile page
 */
public class ProfileConstants {

    /* Customer Profile Constants*/
    public static final int UserPersonalDataRequestId = 45;
    /**
     * Section request ids run from 41 to 45, with personal data at 45, while the section type
     * codes below use a separate range of 1 to 6.
     */
    public static final int UserEmploymentDataRequestId = 43;
    public static final int UserExamInstanceDataRequestId = 44;
    public static final int UserCoachingDataRequestId = 42;
    public static final int UserEducationDataRequestId = 41;
    public static final int AllCustomerProfileRequestId = 100;

    public static final int AllConfigData = 100;

    /*Profile Types Request Constants*/
    public static final int PersonalInfoType = 6;
    public static final int CoachingType = 1;
    public static final int EducationType = 2;
    public static final int EmploymentType = 3;
    public static final int ExamEnrolledType = 4;
    public static final int ExamTakenType = 5;

    /* OTP Recieive Type Constants */
    public static final int OTP_TYPE_PD = 1;
    public static final int OTP_TYPE_PROFILE = 4;
    public static final int OTP_TYPE_EMAIL = 5;
    public static final int OTP_TYPE_INVITE_CONTACTS_REFERRAL = 7;

    public static final String ExamEnrolled = "exam-enrolled";
    public static final String ExamTaken = "exam-taken";
    public static final String Coaching = "coaching";
    public static final String PersonalInfo = "personal-info";
    public static final String Education = "education";
    public static final String Employment = "employment";
    /**
     * PRESENT holds the year text 1970 and PRESENT_STRING the word Present. They are separate
     * values, and nothing here converts one into the other.
     */
    public static final String PRESENT = "1970";
    public static final String PRESENT_STRING = "Present";

    public static final int GenderMale = 1;
    public static final int GenderFeMale = 2;

    public static final int REMOVE_ADDRESS_REQUEST_ID = 11;

    /**
     * OthersName and OthersId pair the label Others with the id -1.
     */
    public static final String OthersName = "Others";
    public static final int OthersId = -1;

    public static final int PermanentAddressType = 1;
    public static final int CurrentAddressType = 2;
    public static final int PaymentAddressType = 3;

    public static final int ProfileEditTask = 11;
    public static final int ProfileAddTask = 12;
    public static final int ChangeProfileConstant = 12;

    /**
     * Selection request codes lie between 21 and 30 and are declared out of order.
     */
    public static final int ProfileSelectEduLoc = 21;
    public static final int ProfileSelectCoachInstitute = 27;
    public static final int ProfileSelectProfLoc = 24;
    public static final int ProfileSelectProCity = 25;
    public static final int ProfileSelectEduInstitute = 26;
    public static final int ProfileSelectEmpCTC = 23;
    public static final int ProfileSelectEduName = 28;
    public static final int ProfileSelectEduSpecialization= 29 ;
    public static final int ProfileSelectCoachingCourse = 30;
}
