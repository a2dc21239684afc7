/*
 * Shows a warning dialog telling the user that the book needs a newer app version and offers to
 * open the app's own store listing. DisplayUpdate builds the dialog with fixed English text. The
 * positive button launches a market URI for this package and falls back to the web store page when
 * no activity handles that URI; the negative button only closes the dialog. Both constructors just
 * keep the context used for the dialog and for starting activities.
 */
package com.ixsano.presenter;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.ixsano.modules.product.ProductInfoActivity;

public class ShowForUpdate {
    Context context;

    public ShowForUpdate(ProductInfoActivity mProductInfoActivity) {
        this.context = mProductInfoActivity;
    }

    public ShowForUpdate(Context mContext) {
        this.context = mContext;
    }

    public void DisplayUpdate() {
        try {

            // Read once and kept final so that both store links built inside the click listener
            // can use it.
            final String appPackageName = context.getPackageName();
            DebugHandler.Log("app package name " + appPackageName + " context " + context);
            try {

                // The dialog needs a context able to host a window, such as an activity; with any
                // other context the exception from show() is caught and only logged below.
                AlertDialog alertDialog = new AlertDialog.Builder(context)
                        .create();

                // Setting Dialog Title
                alertDialog.setTitle("Warning");

                // Setting Dialog Message
                DebugHandler.Log("This book is not supported to this version. Please update to read this book.");

                alertDialog
                        .setMessage("This book is not supported to this version. Please update to read this book.");

                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                        "Update Now", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                try {
                                    context.startActivity(new Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id=" + appPackageName)));

                                } catch (ActivityNotFoundException e) {
                                    DebugHandler.Log("market not found");
                                    // This handler runs later, on the click, outside the
                                    // surrounding try blocks, so an exception from this fallback
                                    // launch is not caught by them.
                                    context.startActivity(new Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("http://play.google.com/store/apps/details?id="
                                                    + appPackageName)));
                                }
                            }
                        });
                // The empty listener still closes the dialog, because pressing a dialog button
                // dismisses it by default.
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        });

                // Showing Alert Message
                alertDialog.show();
            } catch (Exception e) {
                DebugHandler.LogException(e);
            }
        } catch (Exception e) {
            // Catches failures before the dialog is built, such as in getPackageName or in
            // logging.
            DebugHandler.LogException(e);
        }
    }
}
