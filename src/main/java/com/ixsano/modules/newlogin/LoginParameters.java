/*
 * Carries one boolean flag, false by default, read through isPlayStoreEmail and changed only
 * through setIsPlayStoreEmail.
 */
package com.ixsano.modules.newlogin;

public class LoginParameters {

    private boolean isPlayStoreEmail = false;

    public LoginParameters() {

    }

    public boolean isPlayStoreEmail() {
        return isPlayStoreEmail;
    }

    public void setIsPlayStoreEmail(boolean isPlayStoreEmail) {
        this.isPlayStoreEmail = isPlayStoreEmail;
    }

}
