/*
 * Declares an empty public class with no fields or methods.
 */
package com.ixsano.launch.activities;

public class AppDeepLinkModule {
}
