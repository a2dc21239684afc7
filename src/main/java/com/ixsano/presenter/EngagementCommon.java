/*
 * Decides which promotional page to open next and schedules delayed reminder notifications through
 * WorkManager. LaunchNextActivity tries pages in a fixed order and starts the first whose check
 * passes. The two reminder methods each enqueue a one-time NextTestActivityRemindWorker carrying a
 * product id and two message strings.
 */
package com.ixsano.presenter;

import android.content.Context;
import android.content.Intent;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.modules.currentaffairs.CAHomePageActivity;
import com.ixsano.modules.referral.ReferralActivity;
import com.ixsano.premium.PremiumLandingActivity;
import com.ixsano.tasks.workers.NextTestActivityRemindWorker;

import java.util.concurrent.TimeUnit;

import access.AccessCheck;

public class EngagementCommon
{
    /**
     * Checks run in order: the premium landing page only for users without access, then referral,
     * then current affairs. The first hit starts its activity and returns true; otherwise the
     * method returns false. Each check passes a page name and a number to needNextPageLaunch.
     * Because of &&, the premium page's check is skipped entirely when the user has access.
     */
    public static boolean LaunchNextActivity(Context GobalContext)
    {
        if (!AccessCheck.hasAccess() && CommonDataWrapper.getInstance().needNextPageLaunch("Plus Home Page", 10080))
        {
            GobalContext.startActivity(new Intent(GobalContext, PremiumLandingActivity.class));
            return true;
        }
        else if (CommonDataWrapper.getInstance().needNextPageLaunch("Referral Home Page", 4320))
        {
            GobalContext.startActivity(new Intent(GobalContext, ReferralActivity.class));
            return true;
        }
        else if (CommonDataWrapper.getInstance().needNextPageLaunch("Current Affairs Home Page", 10080))
        {
            GobalContext.startActivity(new Intent(GobalContext, CAHomePageActivity.class));
            return true;
        }
        else
        {
            return false;
        }
    }

    public static void remindForNextTestActivity(Context context, String attemptCategoryDisplayName, int productId)
    {
        try
        {
            // The input carries the product id, a short message and a long message made of the
            // attempt label, a dash and the category name.
            Data inputData=new Data.Builder()
                    .putInt(IntentConstants.PRODUCT_ID, productId)
                    .putString(IntentConstants.MESSAGE_SHORT, context.getString(R.string.next_activity))
                    .putString(IntentConstants.MESSAGE_LONG, context.getString(R.string.attempt)+" - "+attemptCategoryDisplayName)
                    .build();
            OneTimeWorkRequest nextTestActivityTask=
                    new OneTimeWorkRequest.Builder(NextTestActivityRemindWorker.class)
                            .setInputData(inputData)
                            .setInitialDelay(12, TimeUnit.HOURS).build();
            // Work is unique per category display name with KEEP. While a reminder under that name
            // is still pending, a new request is dropped rather than replacing it.
            // remindForTestAvailability uses the same names, so the two methods block each other.
            WorkManager.getInstance().beginUniqueWork(attemptCategoryDisplayName, ExistingWorkPolicy.KEEP,nextTestActivityTask).enqueue();
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Same as remindForNextTestActivity, but with the unlocked message and a 24-hour delay. A
     * pending reminder under the same category name from either method keeps this one from being
     * queued.
     */
    public static void remindForTestAvailability(Context context, String attemptCategoryDisplayName, int productId) {
        try {
            Data inputData=new Data.Builder()
                    .putInt(IntentConstants.PRODUCT_ID, productId)
                    .putString(IntentConstants.MESSAGE_SHORT, context.getString(R.string.mocktest_unlocked))
                    .putString(IntentConstants.MESSAGE_LONG, context.getString(R.string.attempt)+" - "+attemptCategoryDisplayName)
                    .build();
            OneTimeWorkRequest nextTestActivityTask=
                    new OneTimeWorkRequest.Builder(NextTestActivityRemindWorker.class)
                            .setInputData(inputData)
                            .setInitialDelay(24, TimeUnit.HOURS).build();
            WorkManager.getInstance().beginUniqueWork(attemptCategoryDisplayName, ExistingWorkPolicy.KEEP,nextTestActivityTask).enqueue();
        }
        catch (Exception e)
        {

        }
    }
}
