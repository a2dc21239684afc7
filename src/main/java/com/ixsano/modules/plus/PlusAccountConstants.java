package com.ixsano.modules.plus;

/**
 * Class to manage constants for online tyari plus
 */
public class PlusAccountConstants {

    /** Constant value of plus for userPlus status */
    public static final int USER_PLUS_STATUS = 1;


}
