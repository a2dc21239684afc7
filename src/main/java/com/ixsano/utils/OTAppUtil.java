/*
 * Reads a system property by running the getprop shell command and taking its first output line;
 * isMIUIV8 compares the ro.miui.ui.version.name property with V8, ignoring case.
 */
package com.ixsano.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Facts about the device's system build.
 */
public class OTAppUtil {

    /** true on Xiaomi's MIUI version 8 */
    public static boolean isMIUIV8() {
        return "V8".equalsIgnoreCase(getSystemProperty("ro.miui.ui.version.name"));
    }

    private static String getSystemProperty(String name) {
        BufferedReader reader = null;
        try {
            Process process = Runtime.getRuntime().exec("getprop " + name);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            // Any failure to start or read the process gives an empty string, which never equals
            // V8, so the check then returns false.
            return "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                    // nothing more to read
                }
            }
        }
    }
}
