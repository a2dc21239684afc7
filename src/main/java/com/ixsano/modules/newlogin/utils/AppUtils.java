/*
 * Opens or closes the soft keyboard for whichever view in the activity currently has focus.
 * Nothing happens when no view has focus, and any exception is swallowed.
 */
package com.ixsano.modules.newlogin.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class AppUtils {
    public static void  controlKeyboard(Activity activity, boolean openKeyboard){
        try{
            View view =  activity.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if(openKeyboard){
                    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }else{
                    // Hiding takes the focused view's window token rather than the view itself.
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

            }
        }catch(Exception e){

        }
    }

}
