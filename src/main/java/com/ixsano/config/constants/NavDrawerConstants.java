/*
 * Holds three final string identifiers for navigation drawer entries.
 */
package com.ixsano.config.constants;

public class NavDrawerConstants {

    public static final String IxsaNoStoreActivity = "ot_store_activity";
    public static final String MyWalletAcivity = "wallet_activity";
    public static final String HomeActivity = "home_activity";
}
