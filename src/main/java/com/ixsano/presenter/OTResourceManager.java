package com.ixsano.presenter;

import android.content.Context;
import android.graphics.Typeface;

/*
Resource manager class
Module for the typeface
 */
public class OTResourceManager {
    /*
    Cached typeface objects
     */
    private static Typeface robotoRegularFont = null;
    /**
     * Each font is created on first request and then shared for the whole process. The cache is
     * not synchronized.
     */
    private static Typeface robotoLightFont = null;

    /*
    Creating the typeface object to the regular font
     */
    public static Typeface getRobotoRegularFont(Context context) {
        // Only the assets are read from context, so any context gives the same font.
        if(robotoRegularFont == null) {
            robotoRegularFont = Typeface.createFromAsset(context.getAssets(), "fonts/roboto_regular.ttf");
        }
        return robotoRegularFont;
    }

    /*
    Creating the typeface object to the light font
     */
    public static Typeface getRobotoLightFont(Context context) {
        if(robotoLightFont == null) {
            robotoLightFont = Typeface.createFromAsset(context.getAssets(), "fonts/roboto_light.ttf");
        }
        return robotoLightFont;
    }
}
