/*
 * Key names for a tab position and a default tab position.
 */
package com.ixsano.config.constants;

public class FragmentConstants
{
    public static String TabPosition = "TabPosition";
    public static String DefaultPosition = "DefaultTabPosition";
}
