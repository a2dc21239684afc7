/*
 * Flat record of customer fields held in public members, with no logic. Flags such as newsLetter,
 * telephoneVerified, emailVerified, status and approved are ints. Dates are kept as Strings and
 * never parsed here.
 */
package com.ixsano.sync;

public class OcCustomer
{
    public int customerId;

    public String firstName;

    public String lastName;

    public String email;

    public String telephone;

    public String password;

    public int newsLetter;

    public int customerGroupId;


    public String profileImage;

    public String education;

    public String birthDate;

    public String registerEntry;

    public String interested;

    public String upcomingExamCategory;

    public int spamer;

    public int language;


    public int telephoneVerified;

    public int addressId;

    public int emailVerified;

    public int status;

    public int approved;

    public String dateAdded;
}
