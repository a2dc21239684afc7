/*
 * Lists the actions a login host offers its fragments: guest, email and social sign-in,
 * registration, OTP checking, password reset and update, and autofill. Fragments cast their
 * activity to this type to call them.
 */
package com.ixsano.modules.newlogin.interfaces;

import com.ixsano.modules.newlogin.LoginParameters;

public interface LoginApiSelection {
    void loginAsNormalGuest();
    void registerWithEmail(String name, String userName, String email, String password, boolean isResponsibleGuest);
    void loginWithEmail(String userName,String password);
    void loginToFacebook();
    void signInWithGplus();
    void verifyOTP(String mOtp);
    void resetPassword(String mForgotPasswordInput,LoginParameters mLoginParameters);
    void updatePassword(String password,String confirmPassword);
    void autoFillWithTruecaller();
}
