// Stand-in for a profile shared by Truecaller.
package com.truecaller.android.sdk;

public class TrueProfile {

    public String firstName;
    public String lastName;
    public String phoneNumber;
    public String email;
}
