package com.ixsano.modules.dynamiccards.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.hinkhoj.questionbank.R;
import com.ixsano.premium.PremiumLandingActivity;

import de.greenrobot.event.EventBus;

/**
 * Shows the popup offered for locked premium content: a title, a sub title and a hint, with a
 * button that opens the premium screen. The screen is told where the popup came from under
 * "from". A cancelable popup also closes on back or an outside tap; every popup can be closed.
 */
public class PopupMaker {

    public static void showPopUpDialog(final Context context, String subTitle, String title, String hint, EventBus eventBus, final int from, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(subTitle + "\n\n" + hint);
        builder.setCancelable(cancelable);
        builder.setPositiveButton(R.string.unlock_now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(context, PremiumLandingActivity.class);
                intent.putExtra("from", from);
                context.startActivity(intent);
            }
        });
        builder.setNegativeButton(R.string.close, null);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
    }
}
