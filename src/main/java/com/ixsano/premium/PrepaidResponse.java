/*
 * Result of a scratch-code check: valid 1 means accepted; msg is shown either way.
 */
package com.ixsano.premium;

public class PrepaidResponse {

    public int valid;
    public String msg;
}
