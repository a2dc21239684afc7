/*
 * Strips every pair of consecutive backslashes from a string, and returns null unchanged.
 */
package com.ixsano.modules.mocktestplayer;

public class MockTestPlayerUtils {
    public static String removehtmlbraces(String removehtmlbraces) {
        String returnstring=removehtmlbraces;
        if (removehtmlbraces != null) {
            returnstring = removehtmlbraces.replaceAll("[\\\\][\\\\]", "");
        }
        return returnstring;
    }
}
